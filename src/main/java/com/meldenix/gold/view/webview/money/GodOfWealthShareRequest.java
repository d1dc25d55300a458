package com.meldenix.gold.view.webview.money;

/**
 * Body of the god-of-wealth share request (MainApi.shareGodOfWealth).
 */
public class GodOfWealthShareRequest {
}
