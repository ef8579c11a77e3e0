/*
 * Stores a business node's Gson JSON text as this custom element's data bytes, so the node can
 * travel as a custom message.
 */
package com.daltalix.fhrinstruments.im.model.business;

import com.socks.library.KLog;
import com.tencent.TIMCustomElem;

/**
 * 业务类消息节点，使用CustomElem承载
 */
public class BusElem extends TIMCustomElem {

    public BusElem(BusNode node){
        // With a null node, the element is left with no data set.
        if (node == null){
            return;
        }

        KLog.d("Terry",node.toString());
        // getBytes encodes with the platform default charset.
        this.setData(node.getContent().getBytes());
    }

    public BusElem(MIBusNode node){
        if (node == null){
            return;
        }

        this.setData(node.getContent().getBytes());
    }
}
