/*
 * Holds a tag and a token as two public, mutable strings.
 */
package com.sylarex.thinkernewview.cloud;

public class TagTokenPair {	
	public String tag;
	public String token;
	
	public TagTokenPair(String tag, String token) {
		this.tag = tag;
		this.token = token;
	}

}
