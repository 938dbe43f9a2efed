/*
 * String keys for named settings; interface fields are implicitly public static final constants.
 */
package wst.utils;

public interface SettingEnum {

	static String runspeed = "runspeed";
	static String goType = "workType";
	static String startColor = "startColor";
	static String endColor = "endColor";
	static String musicname = "musicname";
	static String sensorSpeed = "sensorSpeed";
}
