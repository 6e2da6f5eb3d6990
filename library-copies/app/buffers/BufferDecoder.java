/*
 * Implements a pooled caption decoder: ten input buffers and two output buffers are made up front
 * and cycled between the pools and the pending queue. A caller must pair each obtainInputBuffer
 * with a submitInputBuffer before asking for another input. Submitted buffers wait in a queue
 * sorted by flag, time and sequence. obtainOutputBuffer drains the entries already due at the
 * playback position, handing each to the subclass's decodeBuffer and hasOutputReady. A
 * PooledOutput goes back to its decoder's pool when released, through the ListenerAdapter target
 * set here.
 */
package app.buffers;

import captions.CaptionDecoder;
import captions.CaptionInputBuffer;
import captions.CaptionOutputBuffer;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;

import sharing.ShareHelper;

public abstract class BufferDecoder implements CaptionDecoder {
    public final ArrayDeque<QueuedBuffer> availableBuffers = new ArrayDeque<QueuedBuffer>();
    public final ArrayDeque<CaptionOutputBuffer> availableOutputs = new ArrayDeque<>();
    public final ArrayDeque<QueuedBuffer> pendingBuffers;
    public long streamOffsetUs;
    public long sequenceCounter;
    public QueuedBuffer currentBuffer;
    public long playbackPositionUs;

    public BufferDecoder() {
        for (int i = 0; i < 10; i++) {
            this.availableBuffers.add(new QueuedBuffer());
        }
        for (int i = 0; i < 2; i++) {
            PooledOutput output = new PooledOutput();
            // PooledOutput.release casts owner.target back to BufferDecoder, so the adapter's
            // target must be this decoder or released outputs cannot find their pool.
            output.owner = new ListenerAdapter(this, 0);
            this.availableOutputs.add(output);
        }
        this.pendingBuffers = new ArrayDeque<>();
        // Long.MIN_VALUE + 1 marks "no offset". submitInputBuffer checks for it, so until an
        // offset is set no buffer is dropped for being early.
        this.streamOffsetUs = -9223372036854775807L;
    }

    public abstract void decodeBuffer(QueuedBuffer buffer);

    @Override
    public final void setStreamOffsetUs(long streamOffsetUs) {
        this.streamOffsetUs = streamOffsetUs;
    }

    @Override
    public final void setPlaybackPositionUs(long playbackPositionUs) {
        this.playbackPositionUs = playbackPositionUs;
    }

    @Override
    public void release() {
    }

    @Override
    public final Object obtainInputBuffer() {
        // Only one input buffer may be held out at a time; it is cleared again by
        // submitInputBuffer or flush.
        ShareHelper.checkState(this.currentBuffer == null);
        ArrayDeque<QueuedBuffer> arrayDeque = this.availableBuffers;
        // Returns null when all ten input buffers are queued or held, so callers must retry later.
        if (arrayDeque.isEmpty()) {
            return null;
        }
        this.currentBuffer = arrayDeque.pollFirst();
        return currentBuffer;
    }

    @Override
    public void flush() {
        // Resets the sequence counter and playback position and returns every pending and held
        // input buffer to the pool. Outputs already given out are not reclaimed here; they come
        // back only through release.
        this.sequenceCounter = 0L;
        this.playbackPositionUs = 0L;
        QueuedBuffer queuedBuffer;
        while (true) {
            ArrayDeque<QueuedBuffer> arrayDeque = this.pendingBuffers;
            if (arrayDeque.isEmpty()) {
                break;
            }
            QueuedBuffer bufferHolder = pendingBuffers.poll();
            bufferHolder.clear();
            this.availableBuffers.add(bufferHolder);
        }
        if ((queuedBuffer = this.currentBuffer) != null) {
            queuedBuffer.clear();
            this.availableBuffers.add(queuedBuffer);
            this.currentBuffer = null;
        }
    }

    @Override
    public final void submitInputBuffer(CaptionInputBuffer buffer) {
        // Only the buffer handed out by the last obtainInputBuffer may be submitted.
        ShareHelper.checkArgument(buffer == this.currentBuffer);
        QueuedBuffer queuedBuffer = (QueuedBuffer) buffer;
        long j = queuedBuffer.timeUs;
        long j2;
        // Buffers that end before the stream offset are recycled without decoding
        if (j == Long.MIN_VALUE || (j2 = this.streamOffsetUs) == -9223372036854775807L || j >= j2) {
            // The sequence number keeps submission order among buffers with equal times. Example:
            // two buffers at 500 submitted as sequence 3 then 4 stay in that order after sorting.
            queuedBuffer.sequenceNumber = this.sequenceCounter++;
            this.pendingBuffers.add(queuedBuffer);
            // The whole queue is re-sorted after each add so its head is always the earliest entry
            // under QueuedBuffer.compareTo.
            QueuedBuffer[] sorted = this.pendingBuffers.toArray(new QueuedBuffer[0]);
            Arrays.sort(sorted);
            this.pendingBuffers.clear();
            Collections.addAll(this.pendingBuffers, sorted);
        } else {
            queuedBuffer.clear();
            this.availableBuffers.add(queuedBuffer);
        }
        this.currentBuffer = null;
    }

    @Override
    public CaptionOutputBuffer obtainOutputBuffer() {
        long j;
        ArrayDeque<CaptionOutputBuffer> arrayDeque = this.availableOutputs;
        // With both output buffers out, nothing is decoded and the pending queue is left as it
        // was.
        if (arrayDeque.isEmpty()) {
            return null;
        }
        // Buffers are taken from the head in time order, and only while they are due at the
        // playback position. A later due buffer is not reached while the head lies in the future.
        while (!this.pendingBuffers.isEmpty() && (j = ((QueuedBuffer) this.pendingBuffers.peek()).timeUs) <= this.playbackPositionUs) {
            BufferDecoder.QueuedBuffer pollFirst = this.pendingBuffers.poll();
            // A buffer with flag 4 is not decoded. It yields an output carrying the same flag. It
            // sorts after every unflagged buffer, so it is reached only once those ahead of it are
            // due and drained.
            if (pollFirst.hasFlag(4)) {
                CaptionOutputBuffer output = arrayDeque.pollFirst();
                output.setFlag(4);
                pollFirst.clear();
                this.availableBuffers.add(pollFirst);
                return output;
            }
            this.decodeBuffer(pollFirst);
            // When the subclass reports output ready, the output's content comes from
            // createDecodeError, and timeUs and offsetUs both take the input's time. Otherwise the
            // input is recycled and the loop moves on to the next due buffer.
            if (this.hasOutputReady()) {
                AgendaFragment decodeError = this.createDecodeError();
                CaptionOutputBuffer output = (CaptionOutputBuffer) arrayDeque.pollFirst();
                long j2 = pollFirst.timeUs;
                output.timeUs = j2;
                output.content = decodeError;
                output.offsetUs = j2;
                pollFirst.clear();
                this.availableBuffers.add(pollFirst);
                return output;
            }
            pollFirst.clear();
            this.availableBuffers.add(pollFirst);
        }
        return null;
    }

    public abstract boolean hasOutputReady();

    public abstract AgendaFragment createDecodeError();

    public static final class PooledOutput extends CaptionOutputBuffer {
        public ListenerAdapter owner;

        /**
         * Clears this output and puts it back into the owning decoder's output pool, making room
         * for obtainOutputBuffer to return another result.
         */
        @Override
        public final void release() {
            ListenerAdapter adapter = this.owner;
            BufferDecoder this$0 = (BufferDecoder) adapter.target;
            clear();
            this$0.availableOutputs.add(this);
        }
    }

    public static final class QueuedBuffer extends CaptionInputBuffer implements Comparable {
        public long sequenceNumber;

        /**
         * Orders unflagged before flag-4 buffers, then by time, then by sequence number. Example:
         * times 200 and 100 give 100 first; equal times of 300 with sequences 7 and 5 give 5
         * first.
         */
        @Override
        public final int compareTo(Object obj) {
            QueuedBuffer other = (QueuedBuffer) obj;
            if (hasFlag(4) != other.hasFlag(4)) {
                return hasFlag(4) ? 1 : -1;
            }
            long j = this.timeUs - other.timeUs;
            if (j == 0L) {
                j = this.sequenceNumber - other.sequenceNumber;
                if (j == 0L) {
                    return 0;
                }
            }
            return j > 0L ? 1 : -1;
        }
    }

}
