/*
 * Holds keywords and cities as untyped Object arrays, returned as stored, so callers must cast
 * each element themselves.
 */
package cc.qx.melretor.qginf.road;

public class Suggestion {
	private Object[] keywords;
	private Object[] cities;

	public Object[] getCities() {
		return cities;
	}

	public Object[] getKeywords() {
		return keywords;
	}

	public void setCities(Object[] cities) {
		this.cities = cities;
	}

	public void setKeywords(Object[] keywords) {
		this.keywords = keywords;
	}
}
