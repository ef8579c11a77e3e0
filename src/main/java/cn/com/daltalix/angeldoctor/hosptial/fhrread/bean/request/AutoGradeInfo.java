package cn.com.daltalix.angeldoctor.hosptial.fhrread.bean.request;

/**
 * Score submission of one FHR record: the automatic (auto*) and the doctor's final (final*) value
 * and score of each item, the result flags (1 = ticked), remark and score type (1 Krebs, 5
 * simple_1, 2 other). Sent as a form map built from the fields.
 */
public class AutoGradeInfo {
    public int recordId;
    public int type;

    public String autoBaseLine;
    public String finalBaseLine;
    public String autoBaseLineScore;
    public String finalBaseLineScore;

    public String autoBpmVar;
    public String finalBpmVar;
    public String autoBpmVarScore;
    public String finalBpmVarScore;

    public String autoFreqVar;
    public String finalFreqVar;
    public String autoFreqVarScore;
    public String finalFreqVarScore;

    public String autoNumAcc;
    public String finalNumAcc;
    public String autoNumAccScore;
    public String finalNumAccScore;

    public String autoNumDec;
    public String finalNumDec;
    public String autoNumDecScore;
    public String finalNumDecScore;

    public String autoNumFetalMove;
    public String finalNumFetalMove;
    public String autoFetalMoveScore;
    public String finalFetalMoveScore;

    public String autoResult;
    public String finalResult;
    public String remark;

    public int response;
    public int adiaphoria;
    public int sinusoid;
    public int nstYawp;
    public int cstNsCst;
    public int positive;
    public int feminine;
    public int suspicious;
    public int octYawp;
}
