/*
 * Backs a list of fetal heart rate score rows. Each FhrScoreInfo becomes one row showing its name,
 * unit, score and value, and a tap on the value reaches the caller's click listener. setValue
 * changes one row's value, recomputes its score through ScoreUtil and refreshes the list.
 * getTotalScores and getVOFhrScore read the same list to sum the scores and to copy each type's
 * value and score into a VOFhrScore. The adapter keeps the caller's list reference, so edits made
 * by setValue also appear in the caller's list.
 */
package cn.com.daltalix.angeldoctor.hosptial.fhrread.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.daltalix.angeldoctor.hosptial.R;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.FhrScoreInfo;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.FhrScoreInfo.FhrScoreType;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.VOFhrScore;
import cn.com.daltalix.angeldoctor.hosptial.fhrread.util.ScoreUtil;

import java.util.ArrayList;
import java.util.List;

public class FhrScoreAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Rows in display order. The constructor and updateDatas both replace null with an empty list,
     * so this is never null afterwards.
     */
    private List<FhrScoreInfo> infos;
    private Context context;
    private boolean isKrebs;
    /**
     * Labels for deceleration values, picked once in the constructor from the Krebs or Fischer
     * array. The isKrebs argument of setValue does not change them.
     */
    private String[] stringArrays;
    /**
     * Set on every row's value view; that view's tag holds the row's FhrScoreType, so one listener
     * can tell the rows apart.
     */
    private OnClickListener onClickListener;

    /**
     * A null list is accepted and treated as empty, so getCount returns 0 instead of failing.
     */
    public FhrScoreAdapter(Activity activity, boolean isKrebs, List<FhrScoreInfo> infos,
                           OnClickListener onClickListener) {
        this.context = activity;
        this.inflater = activity.getLayoutInflater();
        this.infos = infos;
        this.isKrebs = isKrebs;
        if (this.infos == null) {
            this.infos = new ArrayList<FhrScoreInfo>();
        }
        this.onClickListener = onClickListener;
        if (isKrebs) {
            stringArrays = activity.getResources().getStringArray(R.array.fhr_score_jianse_krebs);
        } else {
            stringArrays = activity.getResources().getStringArray(R.array.fhr_score_jianse_fischer);
        }

    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public FhrScoreInfo getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a row and its ViewHolder only when no recycled view is offered; a recycled view
     * brings back its holder from the tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_fhr_score, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvScroreName);
            viewHolder.tvUnit = (TextView) convertView.findViewById(R.id.tvUnit);
            viewHolder.tvScore = (TextView) convertView.findViewById(R.id.tvScore);
            viewHolder.tvValue = (TextView) convertView.findViewById(R.id.tvValue);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FhrScoreInfo item = getItem(position);
        viewHolder.tvName.setText(item.name);
        viewHolder.tvUnit.setText("(" + item.unit + ")");
        // Score text gets the "分" suffix, so a score of 2 shows as "2分".
        viewHolder.tvScore.setText(item.score + "分");
        if (item.scoreType == FhrScoreType.JIANSU) {
            // Deceleration values are indexes into the label array; those below its length are
            // written as labels, others as the raw number.
            if (item.value < stringArrays.length) {
                viewHolder.tvValue.setText(stringArrays[item.value]);
            } else {
                viewHolder.tvValue.setText(item.value + "");
            }
        } else {
            viewHolder.tvValue.setText(item.value + "");
        }
        // The tag is reset on every bind, so a recycled view reports the current row's type and
        // not that of the row it showed before.
        viewHolder.tvValue.setTag(item.scoreType);
        viewHolder.tvValue.setOnClickListener(onClickListener);
        return convertView;
    }

    /**
     * Replaces the list reference rather than copying it; null becomes an empty list, and the view
     * is then refreshed.
     */
    public void updateDatas(List<FhrScoreInfo> infos) {
        this.infos = infos;
        if (this.infos == null) {
            this.infos = new ArrayList<FhrScoreInfo>();
        }
        this.notifyDataSetChanged();
    }

    /**
     * Adds the score of every row, without checking the hidden flag; an empty list gives 0.
     */
    public int getTotalScores() {
        int total = 0;
        for (FhrScoreInfo scoreInfo : this.infos) {
            total += scoreInfo.score;
        }
        return total;
    }

    /**
     * Updates only the first row whose type matches and refreshes the list. If no row matches,
     * nothing changes and no refresh happens. The score is computed with the isKrebs passed in
     * here.
     */
    public void setValue(FhrScoreType scoreType, int value,boolean isKrebs) {
        for (FhrScoreInfo scoreInfo : this.infos) {
            if (scoreType == scoreInfo.scoreType) {
                scoreInfo.value = value;
                scoreInfo.score = ScoreUtil.getScore(isKrebs, scoreType, value);
                this.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Copies each row into the field pair for its type; when a type appears twice, the later row
     * wins. Pairs with no matching row stay 0. Rows of KREBS_PINGFEN or null type fill no pair,
     * but their scores still count in totalScore, because getTotalScores sums all rows.
     */
    public VOFhrScore getVOFhrScore() {
        VOFhrScore voFhrScore = new VOFhrScore();
        for (FhrScoreInfo scoreInfo : this.infos) {
            if (scoreInfo.scoreType == FhrScoreType.TAIXINLVJIXIAN) {
                voFhrScore.basal = scoreInfo.value;
                voFhrScore.basalScore = scoreInfo.score;
            } else if (scoreInfo.scoreType == FhrScoreType.ZHENFUBIANYI) {
                voFhrScore.bpmVar = scoreInfo.value;
                voFhrScore.bpmVScore = scoreInfo.score;
            } else if (scoreInfo.scoreType == FhrScoreType.ZHOUQIBIANYI) {
                voFhrScore.freqVar = scoreInfo.value;
                voFhrScore.freqVScore = scoreInfo.score;
            } else if (scoreInfo.scoreType == FhrScoreType.JIASU) {
                voFhrScore.numAcc = scoreInfo.value;
                voFhrScore.numAccScore = scoreInfo.score;
            } else if (scoreInfo.scoreType == FhrScoreType.JIANSU) {
                voFhrScore.numDec = scoreInfo.value;
                voFhrScore.numDecScore = scoreInfo.score;
            } else if (scoreInfo.scoreType == FhrScoreType.TAIDONG) {
                voFhrScore.numFetalMove = scoreInfo.value;
                voFhrScore.numFetalMoveScore = scoreInfo.score;
            }
        }
        voFhrScore.totalScore = getTotalScores();
        return voFhrScore;
    }

    /**
     * Caches the four TextViews of a row so they are not looked up again on every bind.
     */
    public class ViewHolder {
        public TextView tvName, tvUnit, tvScore, tvValue;
    }
}
