/*
 * Exception that may carry the network response behind a failure and a network time in
 * milliseconds; only the response constructor sets networkResponse, the others leave it null, and
 * the time stays 0 until the package-private setter runs.
 */
package com.android.volley;

public class VolleyError extends Exception {
   private long networkTimeMs;
   public final NetworkResponse networkResponse;

   public VolleyError() {
      super();
      this.networkResponse = null;
   }

   public VolleyError(NetworkResponse networkResponse) {
      super();
      this.networkResponse = networkResponse;
   }

   public VolleyError(String message) {
      super(message);
      this.networkResponse = null;
   }

   public VolleyError(String message, Throwable cause) {
      super(message, cause);
      this.networkResponse = null;
   }

   public VolleyError(Throwable cause) {
      super(cause);
      this.networkResponse = null;
   }

   public long getNetworkTimeMs() {
      return this.networkTimeMs;
   }

   void setNetworkTimeMs(long networkTimeMs) {
      this.networkTimeMs = networkTimeMs;
   }
}
