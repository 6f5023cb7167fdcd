/*
 * Extracts text values from XML bytes by matching dotted element paths, without building a tree. A
 * caller takes a reader from the static pool with getReader and calls parse with a list of paths.
 * parseMe skips any leading "<?...?>" header and tags each path with its output slot. parseSth
 * then walks the elements recursively, using getNextName for opening tags, getText for leaf text
 * and ignore to skip subtrees. All of these share the byte array and the cursor location; data is
 * reset to null at the end, which marks the reader as free again.
 */
package com.ixdaria.android.net;

import com.ixdaria.android.util.KXTUtil;

import java.util.Vector;

public class XmlReader {
	
	private byte[] data;
	private int location = 0;
	private Vector<Object>[] result;
	
	
	private static final String levelSign = ".";
	private static final String positionSign = "*";
	
	private static Vector<XmlReader> readers = new Vector<XmlReader>(3);
	/**
	 * A reader counts as free while its data is null, which holds before its first parse and after
	 * each parse returns; a new reader is created and kept in the pool only when none is free.
	 */
	public static XmlReader getReader(){
		if (readers.size()>5) System.out.println("WARING! too many XmlReader! the Num is " + readers.size());
		XmlReader tmp;
		for (int i=0;i<readers.size();i++){
			tmp = readers.elementAt(i);
			if (tmp.data == null) 
				return tmp;
		}
		tmp = new XmlReader();
		readers.addElement(tmp);
		return tmp;
	}
	
	public Vector<Object>[] parse(byte[] _data, Vector<String> _path){
		return parseMe(_data,_path);
	}
	
	public Vector<Object>[] parse(String _data, Vector<String> _path){
		byte[] temp = null;
		try{
			temp = _data.getBytes("UTF-8");
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// If UTF-8 encoding threw, temp is still null here, so the platform-charset bytes are used
		// instead.
		if (temp==null) temp = _data.getBytes();//by default charset
		if (temp==null) temp = new byte[] {0};
		return parseMe(temp,_path);
	}
	

	private Vector<Object>[] parseMe(byte[] _data, Vector<String> _path){
		String tmp;
		data = _data;
		location = 0;
		//check first ?xml tage
		int newLocation = 0;
		while(newLocation<data.length){
			if (data[newLocation]=='<'){
				if (newLocation+1<data.length && data[newLocation+1]=='?'){
					newLocation = 7;
					while(newLocation<data.length){
						if (data[newLocation-2]=='?'&&data[newLocation-1]=='>'){
							break;
						}
						newLocation++;
					}
					location = newLocation;
				}else
					location = newLocation;
				break;
			}
			newLocation++;
		}
		
		// Each path without '*' gets '*' plus its index appended, in the caller's own vector, so
		// "r.a" at index 0 becomes "r.a*0" and its values land in result[0].
		for (int i=0;i<_path.size();i++){
			tmp = (String)(_path.elementAt(i));
			if (tmp.indexOf(positionSign)==-1)
				_path.setElementAt(tmp+positionSign+i, i);
		}
		
		result = null;
		result = new Vector[_path.size()];
		for (int i=0;i<result.length;i++) result[i] = new Vector<Object>();
		
		parseSth(_path);
		
		location = 0;
		data = null;
		return result;
	}
	

	/**
	 * For each opening tag at this level, path entries starting with the tag name plus '.' lose
	 * that prefix and go into one sublist, which is parsed recursively inside the element. An
	 * entry starting with the name plus '*' makes the element a leaf whose text goes to the result
	 * slot numbered after '*'. Any other element is skipped whole. Example: paths
	 * ["r.a*0","r.b*1"] on "<r><a>1</a><b>2</b></r>": tag r yields ["a*0","b*1"], and the
	 * recursion stores "1" in result[0] and "2" in result[1].
	 */
	private void parseSth(Vector<String> path){
		String name, nameAndLevel, nameAndPosition, tmpNeed;
		Vector<String> fatherName = new Vector<String>();
		Vector<Object> contentStr = new Vector<Object>();
		int res;

		while((name = getNextName())!=null){
			nameAndLevel = name+levelSign;
			nameAndPosition = name+positionSign;
			res = -1;

			fatherName.removeAllElements();
			contentStr.removeAllElements();

			for (int i=0;i<path.size();i++){
				tmpNeed = (String)(path.elementAt(i));
				if (tmpNeed.startsWith(nameAndPosition)) {		//标签
					res = Integer.parseInt(tmpNeed.substring(nameAndPosition.length()));
					break;
				}
				if (tmpNeed.startsWith(nameAndLevel)){			//如果当前标签包括内容
					
					// fatherName only ever receives the current name, so all matching entries
					// collect in a single sublist.
					for (int k=0;k<fatherName.size()+1;k++){
						if (k<fatherName.size()){
							if (((String)(fatherName.elementAt(k))).equals(name)) {
								((Vector<String>)contentStr.elementAt(k)).addElement(tmpNeed.substring(nameAndLevel.length()));
								break;
							}
						}else{
							fatherName.addElement(name);
							Vector<String> tmpV = new Vector<String>();
							tmpV.addElement(tmpNeed.substring(nameAndLevel.length()));
							contentStr.addElement(tmpV);
							break;
						}
					}

					
				}
			}
			
			if (contentStr.size()>0){
				for (int i=0;i<contentStr.size();i++){
					parseSth((Vector<String>)(contentStr.elementAt(i)));
				}
			}else{
				// getText and ignore both move past the element's closing tag, so the next
				// getNextName starts at the following sibling; a slot number outside result is
				// dropped.
				if (res>=0){
					if (res<result.length)
						result[res].addElement((String)getText());
				}else{
					ignore();
				}
			}
		}//end while
	}
	
	/**
	 * Returns every byte between '<' and '>', so attributes stay in the name and "a x='1'" does
	 * not match a path for "a". A "</" returns null after stepping past it, which ends the
	 * caller's level; null also comes back once the cursor is within six bytes of the end.
	 */
	private String getNextName(){
		int start;
		
		while(location<data.length-6){
			if (data[location]=='<'){
				location++;
				
				if (data[location]=='/'){
					location+=3;
					return null;
				}
				
				start = location;
				// the character right after '<' is never taken as the closing '>'
				while(location<data.length-4){
					location++;
					if (data[location]=='>'){
						location++;
						return new String(data,start,location-start-1);
					}
				}
				
				location++;
				break;
			}else{
				location++;
			}
		}
		
		return null;
	}
	

	/**
	 * Takes the raw bytes from the cursor up to the '<' of the element's closing tag found by
	 * ignore, so nested markup stays in the text; if ignore returns -1 the text is empty.
	 */
	private String getText(){
		int start = location;
		int end = ignore();
		String res;
		if (end>=start){
			byte[] newData = new byte[end-start];
			System.arraycopy(data,start,newData,0,newData.length);
			res = null;
			try{
				res = new String(newData,"UTF-8");
			}catch(Exception ex){
				ex.printStackTrace();
			}
			if (res==null) res = new String(newData);
			if (res==null) res = "";
			// "&amp;" is replaced last, so "&amp;lt;" becomes the literal "&lt;" rather than "<".
			res = KXTUtil.replace(res,"&lt;","<");
			res = KXTUtil.replace(res,"&gt;",">");
			res = KXTUtil.replace(res,"&quot;",""+"\"");
			res = KXTUtil.replace(res,"&apos;","'" );
			res = KXTUtil.replace(res,"&amp;","&");
		}else{
			res = "";
		}
		return res;
	}
	
	/**
	 * Moves past the rest of the current element, recursing into each nested opening tag so its
	 * closing tag is consumed first, and returns the index of the '<' of this element's closing
	 * tag, or -1 if the data ends first.
	 */
	private int ignore(){
		
		int res;

		if (data==null) return 0;
		
		while(location<data.length){
			if (data[location] == '<'&&location<data.length-1){
				if (data[location+1]=='/'){
					res = location;
					location+=2;
					while(location<data.length){
						if (data[location]=='>'){
							location++;
							return res;
						}
						location++;
					}
				}else{
					location+=3;
					ignore();
				}
			}else{
				location++;
			}
		}
		
		return -1;
	}
}
