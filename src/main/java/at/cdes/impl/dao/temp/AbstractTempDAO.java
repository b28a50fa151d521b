/*
 * Keeps entries in memory for a fixed expiry duration and removes them with a background thread.
 * save assigns an id if one is missing, stamps the creation time and wakes the thread when nothing
 * is scheduled. The thread prunes expired entries, calls the subclass cleanup hook for each, then
 * sleeps until the earliest remaining expiry. The store map and the shared next-cleanup time have
 * separate locks, and save never holds both at once. setExpiryDuration must be called before start
 * or save, and after stop the thread cannot run again.
 */
package at.cdes.impl.dao.temp;

import java.time.Duration;
import java.time.Instant;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractTempDAO<T> {
    private static final Logger log = LoggerFactory.getLogger(AbstractTempDAO.class);
    /**
     * These four accessors let the DAO read and write an entry's id and creation time without
     * knowing its type.
     */
    private final Function<T, UUID> idGetter;
    private final BiConsumer<T, UUID> idSetter;
    private final Function<T, Instant> createdGetter;
    private final BiConsumer<T, Instant> createdSetter;
    private final Map<UUID, T> store = new HashMap<>();


    public AbstractTempDAO(Function<T, UUID> idGetter, BiConsumer<T, UUID> idSetter, Function<T, Instant> createdGetter, BiConsumer<T, Instant> createdSetter) {
        this.idGetter = idGetter;
        this.idSetter = idSetter;
        this.createdGetter = createdGetter;
        this.createdSetter = createdSetter;
    }

    protected abstract void cleanup(T value) throws Exception;

    /**
     * Lock and monitor shared by save and the cleanup thread. nextCleanup is null while no expiry
     * is scheduled.
     */
    private static class SharedData {
        public volatile Instant nextCleanup = null;
    }

    private SharedData sharedData = new SharedData();


    // Prunes expired entries, then sleeps until the next entry expires or a new entry is saved.
    private Thread cleanupThread = new Thread(() -> {
        try {
            while(true) {
                if(log.isDebugEnabled())
                log.debug("Pruning expired temporary documents");
                Instant nextCleanup;
                synchronized (sharedData) {
                    nextCleanup = prune();
                    sharedData.nextCleanup = nextCleanup;
                }
                if(log.isDebugEnabled())
                    log.debug("nextCleanup = {}", nextCleanup);
                // The thread idles until save stores a time and notifies. Checking again before
                // waiting catches a save that happened between prune and this block, and the loop
                // absorbs spurious wakeups.
                while(nextCleanup == null) {
                    synchronized (sharedData) {
                        if (sharedData.nextCleanup == null)
                            sharedData.wait();
                        nextCleanup = sharedData.nextCleanup;
                    }
                    if(log.isDebugEnabled())
                        log.debug("nextCleanup = {}", nextCleanup);
                }
                // Timed waits repeat until nextCleanup has passed. A notify from save only makes
                // the thread recompute the remaining wait for the same target.
                while (true) {
                    synchronized (sharedData) {
                        Duration wait = Duration.between(Instant.now(), nextCleanup);
                        if(wait.isNegative())
                            break;
                        // toMillis() of a sub-millisecond wait is 0, and wait(0) blocks until a
                        // notify rather than returning at once, so at least 1 ms is waited.
                        sharedData.wait(Math.max(1, wait.toMillis()));
                    }
                }
            }
        } catch (InterruptedException e) {
            // The interrupt from stop surfaces as InterruptedException from the next wait and ends
            // the thread.
            return;
        }
    });

    private Duration expiryDuration;

    public void setExpiryDuration(Duration expiryDuration) {
        this.expiryDuration = expiryDuration;
    }

    public void setExpiryDuration(String expiryDuration) {
        // Parses ISO-8601 duration text; for example "PT30M" gives 30 minutes.
        this.expiryDuration = Duration.parse(expiryDuration);
    }

    // Removes expired entries and returns the time of the next cleanup, or null if nothing is left.
    private Instant prune() {
        synchronized (store) {
            Instant now = Instant.now();
            Instant nextCleanup = null;
            for (Iterator<T> it = store.values().iterator(); it.hasNext();) {
                T temp = it.next();
                // An entry expires once its age reaches the duration. With PT1H and an entry
                // created 60 minutes ago, compareTo gives 0 and the entry is removed.
                if (expiryDuration.compareTo(Duration.between(createdGetter.apply(temp), now)) <= 0) {
                    // Removing through the iterator lets the loop keep traversing the map without
                    // a ConcurrentModificationException.
                    it.remove();
                    doCleanup(temp);
                } else if (nextCleanup == null || createdGetter.apply(temp).plus(expiryDuration).compareTo(nextCleanup) < 0)
                    nextCleanup = createdGetter.apply(temp).plus(expiryDuration);
            }
            return nextCleanup;
        }
    }

    public void start() {
        cleanupThread.start();
    }

    public void stop() throws InterruptedException {
        // Interrupts and then joins, so stop returns only after the thread has exited. A Thread
        // can be started only once, so this DAO cannot be restarted.
        cleanupThread.interrupt();
        cleanupThread.join();
    }


    public T get(UUID id) {
        synchronized (store) {
            return store.get(id);
        }
    }

    /**
     * Catches Throwable so that a failing cleanup neither ends the cleanup thread nor skips the
     * remaining entries in prune.
     */
    private void doCleanup(T value) {
        try {
            cleanup(value);
        } catch (Throwable e) {
            log.warn("Error during cleanup.", e);
        }
    }

    public void save(T document) {
        // An existing id is kept, so saving again replaces the entry under that id and resets its
        // creation time, which extends its life.
        UUID id = idGetter.apply(document) == null ? UUID.randomUUID() : idGetter.apply(document);
        synchronized (store) {
            store.put(id, document);
            idSetter.accept(document, id);
            createdSetter.accept(document, Instant.now());
        }
        // This lock is taken only after store is released, because the thread takes sharedData and
        // then store. A notify is needed only when nothing is scheduled: with the same duration, a
        // new entry never expires before the pending time.
        synchronized (sharedData) {
            Instant prevNextCleanup = sharedData.nextCleanup;
            if(prevNextCleanup == null) {
                sharedData.nextCleanup = createdGetter.apply(document).plus(expiryDuration);
                log.debug("Notifying cleanup thread.");
                sharedData.notifyAll();
            }
        }
    }

    /**
     * Unknown ids are ignored. Cleanup runs under the store lock and only when doCleanup is true,
     * so passing false removes the entry but leaves its files.
     */
    public void delete(UUID id, boolean doCleanup) {
        synchronized (store) {
            T value = store.remove(id);
            if(doCleanup && value != null)
                doCleanup(value);
        }
    }

    public void delete(UUID id) {
        delete(id, true);
    }

}
