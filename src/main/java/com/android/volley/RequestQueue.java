/*
 * Tracks submitted requests and routes each to a cache queue or a network queue, which one cache
 * dispatcher thread and a fixed array of network dispatcher threads drain. add records the request
 * in a shared set, stamps a sequence number and routes it; finish drops it from the set; cancelAll
 * cancels matches still in the set. Nothing is dispatched until start runs, and every access to
 * the shared set locks on it.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueue {
   private final Cache cache;
   private CacheDispatcher cacheDispatcher;
   private final NetworkDispatcher[] dispatchers;
   private final List finishedListeners;
   private final Network network;
   private final PriorityBlockingQueue networkQueue;
   private final AtomicInteger sequenceGenerator;
   private final ResponseDelivery responseDelivery;
   private final List eventListeners;
   private final PriorityBlockingQueue cacheQueue;
   private final Set currentRequests;

   public RequestQueue(Cache cache, Network network) {
      // Defaults to four network dispatchers and, through the three-argument constructor, delivery
      // on the main thread.
      this(cache, network, 4);
   }

   public Request add(Request request) {
      request.setRequestQueue(this);
      synchronized (this.currentRequests) {
         this.currentRequests.add(request);
      }
      // Numbers start at 1 for the first call and rise by one per call.
      request.setSequence(this.getSequenceNumber());
      request.addMarker("add-to-queue");
      this.sendRequestEvent(request, 0);
      // Routing comes last, so a dispatcher never takes a request before it is tracked and
      // numbered.
      this.routeRequest(request);
      return request;
   }

   public int getSequenceNumber() {
      // Past Integer.MAX_VALUE the counter wraps to Integer.MIN_VALUE.
      return this.sequenceGenerator.incrementAndGet();
   }

    void finish(Request request) {
      synchronized(this.currentRequests) {
         // Removing a request that is not tracked leaves the set unchanged.
         this.currentRequests.remove(request);
      }
      synchronized(this.finishedListeners) {
         // Nothing adds to this list, so no entry is ever dispatched.
         Iterator iterator = this.finishedListeners.iterator();
         if(iterator.hasNext()) {
            iterator.next();
            throw new NullPointerException();
         }
      }
      this.sendRequestEvent(request, 5);
   }

    void sendRequestEvent(Request request, int event) {
      synchronized(this.eventListeners) {
         // Nothing adds to this list, so no entry is ever dispatched.
         Iterator iterator = this.eventListeners.iterator();
         if(iterator.hasNext()) {
            iterator.next();
            throw new NullPointerException();
         }
      }
   }

    void addToNetworkQueue(Request request) {
      this.networkQueue.add(request);
   }

    void sendRequestOverNetwork(Request request) {
      // Goes straight to the network queue even when the request would normally be served from the
      // cache.
      this.addToNetworkQueue(request);
   }

   public ResponseDelivery getResponseDelivery() {
      return this.responseDelivery;
   }

   public Cache getCache() {
      return this.cache;
   }

   /**
    * Cancels every tracked request that the filter accepts.
    */
   public void cancelAll(RequestFilter filter) {
      // The lock is held for the whole loop, so add and finish on other threads wait until it
      // ends.
      synchronized (this.currentRequests) {
         for (Object request : this.currentRequests) {
            if (filter.apply((Request) request)) {
               ((Request) request).cancel();
            }
         }
      }
   }

   public interface RequestFilter {
      boolean apply(Request<?> request);
   }

    void routeRequest(Request request) {
      if(!request.shouldCache()) {
         this.addToNetworkQueue(request);
      } else {
         this.cacheQueue.add(request);
      }
   }

   public void start() {
      // Stopping first means a second start quits the earlier threads instead of leaving them
      // running beside the new ones.
      this.stop();
      this.cacheDispatcher = new CacheDispatcher(this.cacheQueue, this.networkQueue, this.cache, this.responseDelivery);
      this.cacheDispatcher.start();
      for (int i = 0; i < this.dispatchers.length; i++) {
         NetworkDispatcher dispatcher = new NetworkDispatcher(this.networkQueue, this.network, this.cache, this.responseDelivery);
         this.dispatchers[i] = dispatcher;
         dispatcher.start();
      }
   }

   /**
    * The null checks make stop do nothing before start; queued requests stay in their queues.
    */
   public void stop() {
      if(this.cacheDispatcher != null) {
         this.cacheDispatcher.quit();
      }

      for (int i = 0; i < this.dispatchers.length; i++) {
         if(this.dispatchers[i] != null) {
            this.dispatchers[i].quit();
         }
      }
   }

   public RequestQueue(Cache cache, Network network, int dispatcherCount) {
      this(cache, network, dispatcherCount, new ExecutorDelivery(new Handler(Looper.getMainLooper())));
   }

   public RequestQueue(Cache cache, Network network, int dispatcherCount, ResponseDelivery delivery) {
      super();
      this.sequenceGenerator = new AtomicInteger();
      this.currentRequests = new HashSet();
      this.cacheQueue = new PriorityBlockingQueue();
      this.networkQueue = new PriorityBlockingQueue();
      this.finishedListeners = new ArrayList();
      this.eventListeners = new ArrayList();
      this.cache = cache;
      this.network = network;
      // The array length fixes the network thread count; zero gives none, and a negative count
      // throws NegativeArraySizeException.
      this.dispatchers = new NetworkDispatcher[dispatcherCount];
      this.responseDelivery = delivery;
   }
}
