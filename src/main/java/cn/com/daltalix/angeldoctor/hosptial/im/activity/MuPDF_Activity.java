package cn.com.daltalix.angeldoctor.hosptial.im.activity;

/**
 * Shows a downloaded PDF report (the intent data is the local file path): the MuPDF viewer under
 * the name the report screens use.
 */
public class MuPDF_Activity extends com.artifex.mupdfdemo.MuPDFActivity {
}
