/*
 * Immutable value for one rotary scroll: vertical and horizontal pixel amounts, an uptime
 * timestamp and a device id, with field-by-field equality, a hash built from all four fields and a
 * readable string form.
 */
package app.input;

public final class RotaryScrollEvent {
   private final float verticalScrollPixels;
   private final float horizontalScrollPixels;
   private final long uptimeMillis;
   private final int deviceId;

   public RotaryScrollEvent(float verticalScrollPixels, float horizontalScrollPixels, long uptimeMillis, int deviceId) {
      this.verticalScrollPixels = verticalScrollPixels;
      this.horizontalScrollPixels = horizontalScrollPixels;
      this.uptimeMillis = uptimeMillis;
      this.deviceId = deviceId;
   }

   @Override
   public boolean equals(Object other) {
      boolean result;
      // A null argument fails instanceof, so comparing with null or with any other type gives
      // false.
      if (other instanceof RotaryScrollEvent) {
         RotaryScrollEvent scrollEvent = (RotaryScrollEvent) other;
         result =
                 scrollEvent.verticalScrollPixels == verticalScrollPixels
                         && scrollEvent.horizontalScrollPixels == horizontalScrollPixels
                         && scrollEvent.uptimeMillis == uptimeMillis
                         && scrollEvent.deviceId == deviceId;
      } else {
         result = false;
      }
      return result;
   }

   @Override
   public int hashCode() {
      int verticalHash = Float.hashCode(verticalScrollPixels);
      int horizontalHash = Float.hashCode(horizontalScrollPixels);
      int uptimeHash = Long.hashCode(uptimeMillis);
      int deviceHash = Integer.hashCode(deviceId);
      // Expands to ((v*31 + h)*31 + u)*31 + d, where v, h, u and d are the vertical, horizontal,
      // uptime and device hashes, and int overflow wraps silently. With all four hashes equal to
      // 1: 29791 + 961 + 31 + 1 = 30784.
      return (horizontalHash + verticalHash * 31) * 31 * 31 + deviceHash + uptimeHash * 31;
   }

   @Override
   public String toString() {
      return "RotaryScrollEvent("
              + "verticalScrollPixels="
              + verticalScrollPixels
              + ",horizontalScrollPixels="
              + horizontalScrollPixels
              + ",uptimeMillis="
              + uptimeMillis
              + ",deviceId="
              + deviceId
              + ")";
   }
}
