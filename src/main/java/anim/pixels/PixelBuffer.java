/*
 * Wraps a reusable int buffer, created with 10240 slots, that reset resizes by growing only when
 * needed and then windows to the requested length.
 */
package anim.pixels;

import com.github.penfeizhou.animation.io.jr3_2;

import java.nio.Buffer;
import java.nio.IntBuffer;

public class PixelBuffer implements jr3_2 {
   public IntBuffer buffer;

   public PixelBuffer() {
      this.reset(10240);
   }

   public int[] getArray() {
      return this.buffer.array();
   }

   /**
    * The buffer is reallocated only when size exceeds capacity, so reset(100) after construction
    * keeps the 10240-slot buffer and just sets limit 100, position 0; getArray still returns the
    * full backing array.
    */
   public void reset(int size) {
      IntBuffer current = this.buffer;
      if (current == null || size > current.capacity()) {
         this.buffer = IntBuffer.allocate(size);
      }

      ((Buffer) this.buffer).clear();
      ((Buffer) this.buffer).limit(size);
      ((Buffer) this.buffer).position(0);
   }

   public IntBuffer getBuffer() {
      return this.buffer;
   }

   @Override
   public void close() {
   }
}
