/*
 * RSA helpers: build a PKCS#8 private key from Base64 text, make Base64 SHA256withRSA signatures
 * with it, and encrypt bytes with a Base64 X.509 public key under PKCS#1 padding. Sha256Sign
 * depends on getPrivateKey, and encryptByPublicKey stands alone. The signing path catches every
 * exception and returns null, while encryption passes exceptions to the caller. Private keys and
 * signatures use the Decoder Base64 codec, and the public key uses android.util.Base64.
 */
package com.game.sdk;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class SHA256SignUtils {
    /**
     * 非对称加密算法的指定
     */
    private static final String KEY_ALGORITHM = "RSA";

    private static final String PRIVATE_KEY_NAME = "privateKey";
    private static final String PUBLIC_KEY_NAME = "publicKey";

    private static final int KEY_SIZE = 2048;
    /**
     * 签名算法
     */
    public static final String SIGNATURE_ALGORITHM = "SHA256withRSA";

    //摘要算法
    public static final String ENCODE_ALGORITHM = "SHA-256";

    /**
     * 從base64加碼過後到String 來產生PrivateKey
     *這裡是PKCS8
     * @param sign String
     * @return PrivateKey
     */
    public static PrivateKey getPrivateKey(String sign) {
        // Any failure here, such as bad Base64, bytes that are not PKCS#8, or a key that is not
        // RSA, is printed and gives null.
        try {
            BASE64Decoder base64 = new BASE64Decoder();			  //產出base64解碼
            byte[] byteKey        = base64.decodeBuffer(sign);   //base64解碼 到byte[] 型態
            Log.d("Sha256Sign","byteKey= "+byteKey);
            PKCS8EncodedKeySpec  pkcs8EncodedKeySpec  =	 		  //PKCS8 的產生
                    new PKCS8EncodedKeySpec(byteKey);				  //這裡要注意PKCS8EncodedKeySpec的建構子只收byte[]
            Log.d("Sha256Sign","pkcs8EncodedKeySpec= "+pkcs8EncodedKeySpec);
            KeyFactory  keyFactory        = KeyFactory.getInstance(KEY_ALGORITHM);	// RSA
            PrivateKey  privateKey        = keyFactory.generatePrivate( pkcs8EncodedKeySpec	 ); //生成私鑰

            return privateKey;
        }catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null on any failure. If getPrivateKey returned null, initSign throws and the catch
     * leaves signString null.
     */
    public static String Sha256Sign(String privateKeyStr, String content){
        String signString = null;

        try {
            PrivateKey privateKey = getPrivateKey(privateKeyStr);
            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM); //SHA256 with RSA
            signature.initSign(privateKey);
            // Text is encoded with the platform default charset (UTF-8 on Android). A verifier
            // must sign-check the same bytes.
            signature.update(content.getBytes());
            byte[] sign = signature.sign();
            //將簽章以base64編碼
            signString = new BASE64Encoder().encode(sign);
        }catch (Exception e){
            e.printStackTrace();
        }
        return signString;
    }

    /**
     * The key is Base64 X.509 SubjectPublicKeyInfo. With PKCS#1 padding a 2048-bit key encrypts at
     * most 2048/8 − 11 = 245 bytes per call, and larger data makes doFinal throw. Exceptions reach
     * the caller.
     */
    public static byte[] encryptByPublicKey(byte[] data, String key) throws Exception {
        byte[] keyBytes = Base64.decode(key.getBytes(), Base64.DEFAULT);        // 对公钥进行base64解码
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);        // 取得公钥
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
        Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);        // 对数据加密
        return cipher.doFinal(data);
    }
}
