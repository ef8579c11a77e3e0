package cn.com.daltalix.angeldoctor.hosptial.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Ranking summary for a doctor: position, comment counts, answers, image, share link and a star
 * doctor list.
 */
public class CurrentRankingInfo {

	public List<StarDoctorListInfo> starDoctorList;

	public int id;
	public int currentRanking;
	public String transcendence;
	public int goodComments;
	public int medComments;
	public int badComments;
	public int answerNumber;
	public String userImg;
	public String shareUrl;

	/**
	 * Starts with an empty list, so starDoctorList is not null right after construction.
	 */
	public CurrentRankingInfo() {
		starDoctorList = new ArrayList<>();
	}
}
