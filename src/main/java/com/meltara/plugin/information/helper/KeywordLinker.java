/*
 * Wraps HTML in a zero-margin body and turns each keyword tag into a styled link.
 */
package com.meltara.plugin.information.helper;

/**
 * Function: 关键词加链接
 */
public class KeywordLinker {
	public static String keywordTag = "keyword";

	public static String linkScheme = "cmbgold";

	public static String linkifyKeywords(String scrText) {
		StringBuilder sb = new StringBuilder();
		sb.append("<body style='margin:0;padding:0;'>");
		sb.append(scrText);
		sb.append("</body>");
		scrText = sb.toString();

		return scrText.replaceAll("<keyword>(.*?)</keyword>", "<a style=\"cursor:default;text-decoration:none;color:#4175e5;\" class=\"keyword\" href=\"" + linkScheme + "://" + keywordTag + "/$1\">$1</a>");
	}
}
