package cn.com.daltalix.angeldoctor.hosptial.bean;

/**
 * Question and answer pair for one clinic rule entry.
 */
public class ClinicRuleInfo {
	public String answer;
	public String question;
}
