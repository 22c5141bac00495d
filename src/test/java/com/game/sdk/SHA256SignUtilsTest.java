/*
 * Generates a 2048-bit RSA pair and checks SHA256SignUtils against the JDK: its signature must
 * verify as SHA256withRSA, input that doesn't parse as a key gives null, and its public-key
 * encryption must decrypt with the matching private key.
 */
package com.game.sdk;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class SHA256SignUtilsTest {
    @Test
    public void signsParsesAndEncrypts() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        // The private key is MIME-encoded, with line breaks, and the public key is plain Base64,
        // so the signing code must accept the wrapped form.
        String privateKey = Base64.getMimeEncoder().encodeToString(keys.getPrivate().getEncoded());
        String publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());

        String sign = SHA256SignUtils.Sha256Sign(privateKey, "orderId=7&amount=600");
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(keys.getPublic());
        verifier.update("orderId=7&amount=600".getBytes());
        assertTrue(verifier.verify(Base64.getMimeDecoder().decode(sign)));
        assertNull(SHA256SignUtils.getPrivateKey("bm90IGEga2V5"));
        assertNull(SHA256SignUtils.Sha256Sign("bm90IGEga2V5", "orderId=7"));

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        // Decrypting with RSA/ECB/PKCS1Padding pins the padding; with a 2048-bit key that padding
        // fits at most 256 - 11 = 245 bytes of plaintext.
        assertEquals("secret", new String(cipher.doFinal(SHA256SignUtils.encryptByPublicKey("secret".getBytes(), publicKey))));
    }
}
