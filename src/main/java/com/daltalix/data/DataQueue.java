package com.daltalix.data;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * FIFO of decoded frames, safe between the reading and the decoding thread.
 */
public class DataQueue extends LinkedBlockingQueue<DataFrame> {
}
