/*
 * Binds the legacy WeChat entry handler from the core game library under this app's package.
 */
package com.eltedex.md.wxapi;

public class WXEntryActivityOld extends com.game.core.WXEntryActivityOld {
}
