package lime.taxi.key.lib.dao.dbhelpers.base;

import java.util.List;

import lime.taxi.key.lib.comm.FindRec;
import lime.taxi.key.lib.util.ErrorLogger;

/**
 * Shared by the readers of the address base: the logger, the FTS match text and the rank of a match.
 */
public abstract class AddressCityDBHelperBase {
	protected ErrorLogger logger = ErrorLogger.getInstance();

	/**
	 * Every non-empty part becomes an FTS prefix term ("new* yo*"); no parts give "".
	 */
	protected String buildMatch(List<FindRec> mSubStr) {
		StringBuilder sb = new StringBuilder();
		for (FindRec finp : mSubStr) {
			if (finp.getFindpart() != null && finp.getFindpart().trim().length() > 0) {
				sb.append(finp.getFindpart().trim()).append("*").append(" ");
			}
		}
		return sb.toString().trim();
	}

	/**
	 * Rank from the offsets() of an FTS match, starting at 100: matches near the start of the text
	 * and short matches score higher (as in AddressCityDBHelper.getCities).
	 */
	protected int rank(String offsets) {
		int off = 100;
		if (offsets != null) {
			String[] offsArr = offsets.split(" ");
			for (int i = 0; i <= (offsArr.length / 4) - 1; i++) {
				int ofset = Integer.parseInt(offsArr[i * 4 + 2]);
				int siz = Integer.parseInt(offsArr[i * 4 + 3]);
				int ofW = Math.max(0, 15 - ofset / 2);
				int sizW = Math.max(0, 15 - siz);
				off += ofW * ofW + sizW;
			}
		}
		return off;
	}
}
