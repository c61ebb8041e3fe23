package com.bumptech.glide.util.l;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;
import androidx.core.util.Pools.SynchronizedPool;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates pools of objects that are reset before they are put back into the pool.
 */
public final class a {

  /**
   * Poolable objects get a resetter that does nothing; only their e() flag is switched on acquire
   * and release.
   */
  @NonNull
  private static <T extends f> Pools.Pool<T> a(@NonNull Pools.Pool<T> pool,
      @NonNull d_2<T> factory) {
    return b(pool, factory, c());
  }

  @NonNull
  private static <T> Pools.Pool<T> b(@NonNull Pools.Pool<T> pool,
      @NonNull d_2<T> factory, @NonNull g<T> resetter) {
    return new e_2<T>(pool, factory, resetter);
  }

  @NonNull
  private static <T> g<T> c() {
    // One shared resetter serves every type; it never reads its argument, so the unchecked cast is
    // never used against a real value.
    return (g<T>) a;
  }

  /**
   * Returns a thread safe pool that creates objects on demand with the given factory.
   *
   * @param size The size of the pool.
   * @param factory The factory to use to create new instances if no available instance exists.
   * @param <T> The type of object that should be put in the pool.
   */
  @NonNull
  public static <T extends f> Pools.Pool<T> d(int size,
      @NonNull d_2<T> factory) {
    return a(new SynchronizedPool<T>(size), factory);
  }

  /**
   * Returns a thread safe pool of {@link java.util.List}s holding up to 20 lists.
   *
   * <p> Lists returned to this pool are cleared before they are put back. </p>
   *
   * @param <T> The type of element that will be stored in the lists managed by the pool.
   */
  @NonNull
  public static <T> Pools.Pool<List<T>> e() {
    return f(20);
  }

  /**
   * Returns a thread safe pool of {@link java.util.List}s.
   *
   * <p> Lists returned to this pool are cleared before they are put back. </p>
   *
   * @param size The size of the pool to hold lists.
   * @param <T> The type of element that will be stored in the lists managed by the pool.
   */
  @NonNull
  public static <T> Pools.Pool<List<T>> f(int size) {
    // Lists are cleared on release, so a list from acquire is empty whether it is new or reused.
    return b(new SynchronizedPool<List<T>>(size),
        new d_2<List<T>>() {
          @Override
          @NonNull
          public List<T> create() {
            return new ArrayList<>();
          }
        },
        new g<List<T>>() {
          @Override
          public void a(@NonNull List<T> object) {
            object.clear();
          }
        });
  }

  /**
   * Interface for objects that carry a state verifier while pooled.
   */
  public interface f {
    @NonNull
    c_2 e();
  }

  private static final g<Object> a = new g<Object>() {
    @Override
    public void a(@NonNull Object object) {
      // Do nothing.
    }
  };

  /**
   * Interface implemented by factories to create new objects of a given type.
   *
   * @param <T> The type of object that will be created.
   */
  public interface d_2<T> {
    /**
     * Returns a new instance of the appropriate type.
     */
    T create();
  }

  /**
   * Interface implemented by classes to reset the state of an arbitrary object.
   *
   * @param <T> The type of object whose state will be reset.
   */
  public interface g<T> {
    /**
     * Called on the given object before it is put back into the pool.
     *
     * @param object The instance whose state should be cleared.
     */
    void a(@NonNull T object);
  }

  private static final class e_2<T> implements Pools.Pool<T> {

    private final g<T> b;
    private final Pools.Pool<T> c;
    private final d_2<T> a;

    e_2(@NonNull Pools.Pool<T> pool,
        @NonNull d_2<T> factory, @NonNull g<T> resetter) {
      this.c = pool;
      this.a = factory;
      this.b = resetter;
    }

    @Override
    public T acquire() {
      // When the backing pool is empty, a new object comes from the factory and is logged at
      // verbose level under FactoryPools.
      T result = c.acquire();
      if (result == null) {
        result = a.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // Poolable objects get b(false) from e() here and b(true) in release, so the calls pair with
      // acquire and release.
      if (result instanceof f) {
        f poolableResult = (f) result;
        poolableResult.e().b(false);
      }
      return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean release(@NonNull T instance) {
      if (instance instanceof f) {
        f poolable = (f) instance;
        poolable.e().b(true);
      }
      // The reset runs before the object re-enters the backing pool, so no other caller can take
      // it half cleared. A false result means the backing pool did not keep it.
      b.a(instance);
      return c.release(instance);
    }
  }
}
