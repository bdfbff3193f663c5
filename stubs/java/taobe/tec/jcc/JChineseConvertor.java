// Stand-in for the JChineseConvertor library, which no registry serves: it hands the conversion
// on to com.luhuiguo:chinese-utils.
package taobe.tec.jcc;

import com.luhuiguo.chinese.ChineseUtils;

public class JChineseConvertor {
	private static final JChineseConvertor INSTANCE = new JChineseConvertor();

	public static JChineseConvertor getInstance() {
		return INSTANCE;
	}

	/**
	 * Simplified Chinese to traditional.
	 */
	public String s2t(String text) {
		return ChineseUtils.toTraditional(text);
	}
}
