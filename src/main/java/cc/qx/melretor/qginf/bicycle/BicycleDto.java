package cc.qx.melretor.qginf.bicycle;

/**
 * One bicycle station as the server sends it; every field is a string, lat and lng included.
 */
public class BicycleDto {
	private String id;
	private String name;
	private String address;
	private String lat;
	private String lng;
	private String availbike;
	private String capacity;

	public String getAddress() {
		return address;
	}

	public String getAvailbike() {
		return availbike;
	}

	public String getCapacity() {
		return capacity;
	}

	public String getId() {
		return id;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getName() {
		return name;
	}
}
