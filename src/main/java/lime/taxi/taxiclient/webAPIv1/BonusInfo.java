/*
 * Holds whether an order may be paid from the bonus account, plus two text summaries, and builds
 * itself from the webAPIv2 BonusInfo by copying the three fields one to one.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

public class BonusInfo implements Serializable { // Информация по доступности оплат бонусами

    private static final long serialVersionUID = 1L;

	boolean bonusPayEnabled; //	Разрешена или запрещена возможность оплаты заказа бонусным счётом
	String bonusAccInfo; //	Сведения по балансу
	String bonusPayInfo; //	Сведения об операциях с бонусным счётом

	public boolean getBonusPayEnabled() {
		return bonusPayEnabled;
	}

	public void setBonusPayEnabled(boolean bonusPayEnabled) {
		this.bonusPayEnabled = bonusPayEnabled;
	}

	public String getBonusAccInfo() {
		return bonusAccInfo;
	}

	public void setBonusAccInfo(String bonusAccInfo) {
		this.bonusAccInfo = bonusAccInfo;
	}

	public String getBonusPayInfo() {
		return bonusPayInfo;
	}

	public void setBonusPayInfo(String bonusPayInfo) {
		this.bonusPayInfo = bonusPayInfo;
	}

	@Override
	public String toString() {
		return "BonusInfo:[" +
				"bonusPayEnabled=" + bonusPayEnabled +
				", bonusAccInfo=" + bonusAccInfo +
				", bonusPayInfo=" + bonusPayInfo +
				"]";
	}

	/**
	 * Returns null for a null source, so EstimCostInfo.createFrom can pass a missing bonus block
	 * straight through as null; otherwise the flag and both strings are copied as they stand.
	 */
	public static BonusInfo createFrom(lime.taxi.taxiclient.webAPIv2.BonusInfo src) {
		if (src == null)
			return null;
		
		BonusInfo dst = new BonusInfo ();
		dst.setBonusPayEnabled(src.getBonusPayEnabled());
		dst.setBonusAccInfo(src.getBonusAccInfo());
		dst.setBonusPayInfo(src.getBonusPayInfo());

		return dst;
	}
}
