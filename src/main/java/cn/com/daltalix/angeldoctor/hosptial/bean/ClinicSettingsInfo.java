package cn.com.daltalix.angeldoctor.hosptial.bean;

/**
 * Clinic settings of a doctor: service switches, ranking, verification and profile text.
 */
public class ClinicSettingsInfo {
	/**
	 * Integer rather than int, so fetalHeart and verifyStatus can stay null when the value is
	 * absent, while the int fields default to 0.
	 */
	public Integer fetalHeart;

	public double weekRanking;
	public Integer verifyStatus;
	public int plusSignService;
	public int privateDoctor;
	public String achievement;
	public String expert;
	public String education;
	public String refuseReason;
	public int consult;
}
