/**
 * Turns length characters from payload, starting at offset, into a String; the low 7 bits of
 * encoding pick the format, with 0 meaning two big-endian bytes per character and anything else
 * one byte each, where bytes above 0x7f map through RenderUtil.isoTable at index byte minus 128.
 */
public final class PackedString {
	public byte[] payload;
	public int offset;
	public short length;
	public byte encoding;
	public final String toString(){
		short len = length;
		int pos = offset;
		int mode = encoding & 0x7f;
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<len; i++){
			short c0;
			if(mode == 0){
				// two bytes per character, big-endian
				int p0 = pos + (i<<1);
				c0 =(short)(((payload[p0]&0xff)<<8) | (payload[p0+1] & 0xff));
			}else{
				c0 =(short) (payload[pos+i]&0xff);
			}
			
			char c;
			if(c0>0x7f && mode != 0){
				int c1 = c0;
				if(c1<128 || c1>255){
					if(RenderUtil.debug)
						RenderUtil.log(RenderUtil.logPrefix+"iso2utf.character code: "+c1+" is out of bounds for this method (must be in the range 128-255)",4);
				}
				c = (char)RenderUtil.isoTable[c1-128];
			}
			else
				c = (char)c0;
			sb.append(c);
		}
		return sb.toString();
	}
}
