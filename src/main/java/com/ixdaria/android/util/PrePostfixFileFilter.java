/*
 * Accepts a file name only when it starts with the given prefix and ends with the given suffix;
 * the directory argument is not used.
 */
package com.ixdaria.android.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 文件过滤器（带前后缀的）
 * 
 *
 */
class PrePostfixFileFilter implements FilenameFilter {
	
	private String prefix;
	
	private String postfix;
	
	PrePostfixFileFilter(String pre,String post){
		prefix=pre;
		postfix=post;
	}

	@Override
	public boolean accept(File dir, String filename) {
		boolean isAccept=false;
		
		if(filename.startsWith(prefix) && filename.endsWith(postfix)){
			isAccept=true;
		}		
		return isAccept;
	}
	
	
}
