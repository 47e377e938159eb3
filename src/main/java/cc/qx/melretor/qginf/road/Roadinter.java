/*
 * Mutable holder for a record with id, location and citycode strings plus first and second ids and
 * names, all kept as plain strings.
 */
package cc.qx.melretor.qginf.road;

public class Roadinter {
	private String id;
	private String location;
	private String second_id;
	private String first_id;
	private String second_name;
	private String first_name;
	private String citycode;

	public String getCitycode() {
		return citycode;
	}

	/**
	 * The accessors keep the snake_case field names, so JavaBeans introspection reports properties
	 * such as first_id and second_name; renaming them changes those names for any bean-based
	 * mapping.
	 */
	public String getFirst_id() {
		return first_id;
	}

	public String getFirst_name() {
		return first_name;
	}

	public String getId() {
		return id;
	}

	public String getLocation() {
		return location;
	}

	public String getSecond_id() {
		return second_id;
	}

	public String getSecond_name() {
		return second_name;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public void setFirst_id(String first_id) {
		this.first_id = first_id;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setSecond_id(String second_id) {
		this.second_id = second_id;
	}

	public void setSecond_name(String second_name) {
		this.second_name = second_name;
	}
}
