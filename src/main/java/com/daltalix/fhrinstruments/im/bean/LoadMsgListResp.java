/*
 * One page of history: page number, page size and its message rows; list is null unless filled.
 */
package com.daltalix.fhrinstruments.im.bean;

import java.util.ArrayList;

public class LoadMsgListResp {
    public int pageNo;
    public int pageSize;
    public ArrayList<LoadMsgListInfo> list;

}
