package cn.com.zallevia.audiorecorder;

import android.util.Log;

public class RingBuffer {
	private int size;
	private int rp;
	private int wp;
	private short[] buffer;

	public RingBuffer(int size) {
		this.size = size;
		buffer = new short[size];
		rp = wp = 0;
	}

	// return free space for writing, or available data for reading
	private int checkSpace(boolean write) {
		// One slot always stays unused so that wp == rp means empty, and writable plus readable
		// space always equals size - 1. For example, with size 8, rp 2 and wp 5, 3 shorts are
		// readable and 8 - 5 + 2 - 1 = 4 are writable.
		int space;
		// if write point is greater, than read point
		if (wp > rp)
			// check whether data should be written
			if (write)
				// free space is calculated as a sum
				space = size - wp + rp - 1;
			else
				// data could read be until write poiner
				space = wp - rp;
		else if (wp < rp)
			// if write point is lower, than read one
			if (write)
				// free space is calculated as difference
				space = rp - wp - 1;
			else
				// data contains in two buffer sides
				space = size - rp + wp;
		else
			// if write point equals read one
			if (write)
				// hole buffer is free for writting
				space = size - 1;
			else
				// no data for reading
				space = 0;
		return space;
	}

	public int read(short[] data, int length) {
		int bytesread = 0;

		synchronized (buffer) {
			int remaining = checkSpace(false);
			if (remaining == 0)
				return 0;
			if (length > remaining)
				bytesread = remaining;
			else
				bytesread = length;

			// Copies at most what is readable, wrapping rp back to 0 at the end of the array.
			for (int i = 0; i < bytesread; i++) {
				data[i] = buffer[rp++];
				if (rp == size)
					rp = 0;
			}

			return bytesread;
		}
	}

	public int write(short[] data, int length) {
		int byteswrite = 0;

		synchronized (buffer) {
			int remaining = checkSpace(true);
			if (remaining == 0)
				Log.e(RingBuffer.class.getSimpleName(),
						"Buffer overrun. Data will not be written");
			else {
				if (length > remaining)
					byteswrite = remaining;
				else
					byteswrite = length;

				for (int i = 0; i < byteswrite; i++) {
					buffer[wp++] = data[i];
					if (wp == size)
						wp = 0;
				}
			}
			return byteswrite;
		}
	}
}
