package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Unknown JSON properties are ignored on read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeatureInfo implements Serializable {

	private int idx;   // id опции
	private String name;  // название опции
	private String comment;  // коментарий к опции
	/**
	 * Defaults to zero so a feature without a cost still yields a non-null BigDecimal.
	 */
	private BigDecimal cost = BigDecimal.ZERO; // стоимость опции
	/**
	 * Held as Object because the server may send either a boolean or a string; only Boolean.TRUE
	 * or "1" counts as selected.
	 */
	private Object  value;					  // значение опции (Boolean.TRUE или "1" - выбрана)

	public FeatureInfo() {
		super();
	}

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BigDecimal getCost() {
		return cost;
	}

	public void setCost(BigDecimal cost) {
		this.cost = cost;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Override
	public String toString() {
		return "FeatureInfo{" +
				"idx=" + idx +
				", name='" + name + '\'' +
				", comment='" + comment + '\'' +
				", cost=" + cost +
				", value=" + value +
				'}';
	}

	/**
	 * Конвертация List<FeatureInfo> -> int[]
	 *
	 * @param listFeature список опций
	 * @return idx выбранных опций или null, если выбранных нет
	 */
	public static int[] getChoosedFeaturesAsInt(List<FeatureInfo> listFeature) {
		int[] ints = null;
		int size = 0;
		if (listFeature != null && listFeature.size() > 0) {
			for (FeatureInfo featureInfo : listFeature) {
				// Identity comparison with Boolean.TRUE works for the cached instance that Jackson
				// and autoboxing produce; a separately allocated Boolean would not match.
				if (featureInfo.getValue() == Boolean.TRUE || "1".equals(featureInfo.getValue())) size++;
			}
			// With nothing selected the result stays null rather than an empty array, so callers
			// must handle null.
			if (size > 0) {
				int i = 0;
				ints = new int[size];
				// The second pass must use the same test as the counting pass, or the index would
				// overrun or leave trailing zeros.
				for (FeatureInfo featureInfo : listFeature) {
					// Проверяем где активирована опция
					if (featureInfo.getValue() != Boolean.TRUE && !"1".equals(featureInfo.getValue()))
						continue;
					ints[i] = featureInfo.getIdx(); // если активирована то добавляем
					i++;
				}
			}
		}
		return ints;
	}

	/**
	 * Создаем новый экземпляр списка FeatureInfo на основе списка (без значений опций)
	 *
	 * @param listFeatureInfoIn исходный список
	 */
	public static List<FeatureInfo> createCopy(List<FeatureInfo> listFeatureInfoIn) {
		List<FeatureInfo> listFeatureInfo = null;
		if (listFeatureInfoIn != null) {
			listFeatureInfo = new ArrayList<>();
			for (FeatureInfo info : listFeatureInfoIn) {
				FeatureInfo copy = new FeatureInfo();
				copy.setIdx(info.getIdx());
				copy.setName(info.getName());
				copy.setComment(info.getComment());
				// The BigDecimal is shared with the source; value is left unset so the copy starts
				// with nothing selected.
				copy.setCost(info.getCost());
				listFeatureInfo.add(copy);
			}
		}
		// A null input gives null, not an empty list.
		return listFeatureInfo;
	}
}
