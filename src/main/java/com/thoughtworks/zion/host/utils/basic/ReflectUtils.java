/*
 * Reflection helpers for reaching hidden framework fields and methods. getField and getMethod walk
 * up from the given class through getSuperclass until a declaration matches, make it accessible
 * and return it, or return null on a miss. The invoke paths turn that null into
 * NoSuchMethodException. newInstance logs any failure and returns null, while the other methods
 * let reflective exceptions reach the caller.
 */
package com.thoughtworks.zion.host.utils.basic;

import timber.log.Timber;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * 反射工具类
 * Fields and methods are looked up on the class and then on its superclasses, and are made
 * accessible before they are returned.
 */
public final class ReflectUtils {

  private ReflectUtils() {
  }

  public static Class<?> getClass(String className) throws ClassNotFoundException {
    return Class.forName(className);
  }

  /**
   * Returns null when neither the class nor any superclass declares the field.
   */
  public static Field getField(Class<?> cls, String fieldName) {
    // Only declared members are searched, so interfaces are never visited. The declaration nearest
    // cls wins when a subclass and a superclass both use the name.
    for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
      try {
        Field field = c.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field;
      } catch (NoSuchFieldException e) {
        // try the superclass
      }
    }
    return null;
  }

  public static Object readField(Field field, Object target) throws IllegalAccessException {
    // Set again here so that a Field obtained elsewhere, not through getField, can be read too.
    field.setAccessible(true);
    return field.get(target);
  }

  public static void writeField(Field field, Object target, Object value) throws IllegalAccessException {
    field.setAccessible(true);
    field.set(target, value);
  }

  public static Object readStaticField(Class<?> cls, String fieldName) throws NoSuchFieldException, IllegalAccessException {
    // field.get(null) throws NullPointerException for an instance field, so this works only for
    // static fields.
    Field field = getField(cls, fieldName);
    if (field == null) {
      throw new NoSuchFieldException(fieldName);
    }
    return field.get(null);
  }

  /**
   * Clears FINAL from the field's modifiers, so that writeField can change a final field. The
   * modifier bits are held in "modifiers" on the JVM and in "accessFlags" on ART; a failure is
   * only logged.
   */
  public static void removeFieldFinalModifier(Field field) {
    // The JVM name is tried first, and the method returns after the first name that can be set.
    // For example, a field with private static final (0x1A) is left with 0x0A.
    for (String name : new String[]{"modifiers", "accessFlags"}) {
      try {
        Field modifiersField = Field.class.getDeclaredField(name);
        modifiersField.setAccessible(true);
        modifiersField.setInt(field, field.getModifiers() & ~Modifier.FINAL);
        return;
      } catch (Exception e) {
        // try the next name
      }
    }
    Timber.w("removeFieldFinalModifier: can't clear final of %s", field.getName());
  }

  /**
   * Returns null when neither the class nor any superclass declares the method.
   */
  public static Method getMethod(Class<?> cls, String methodName, Class<?>... parameterTypes) {
    for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
      try {
        // The types must match the declaration exactly, because getDeclaredMethod does no widening
        // or boxing: int.class and Integer.class are different.
        Method method = c.getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return method;
      } catch (NoSuchMethodException e) {
        // try the superclass
      }
    }
    return null;
  }

  /**
   * Creates an instance through the no-arg constructor of the class loaded by classLoader.
   * Returns null when the class can't be loaded or instantiated.
   */
  public static Object newInstance(String className, ClassLoader classLoader) {
    try {
      // initialize true runs the class's static initializers as it is loaded.
      Class<?> cls = Class.forName(className, true, classLoader);
      // Only the no-arg constructor is used, private ones included. A class without one ends in
      // the catch and gives null.
      Constructor<?> constructor = cls.getDeclaredConstructor();
      constructor.setAccessible(true);
      return constructor.newInstance();
    } catch (Throwable e) {
      Timber.e(e);
      return null;
    }
  }

  /**
   * Same as {@link #newInstance(String, ClassLoader)} with the class loader of baseClass.
   */
  public static Object newInstance(String className, Class<?> baseClass) {
    return newInstance(className, baseClass.getClassLoader());
  }

  public static Object invokeConstructor(Class<?> cls, Class<?>[] parameterTypes, Object... args)
      throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
    // Unlike getMethod, only cls itself is searched, because constructors are not inherited. Types
    // must match exactly here too.
    Constructor<?> constructor = cls.getDeclaredConstructor(parameterTypes);
    constructor.setAccessible(true);
    return constructor.newInstance(args);
  }

  /**
   * Invokes the method of target's class (or a superclass); a null parameterTypes means none.
   */
  public static Object invokeMethod(Object target, String methodName, Class<?>[] parameterTypes, Object... args)
      throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
    // The search starts at target's runtime class, so a private method declared by a superclass is
    // still found by walking up the chain.
    return invoke(target.getClass(), target, methodName, parameterTypes, args);
  }

  /**
   * Loads className through classLoader and invokes its method on receiver, which is null for a
   * static method; a null parameterTypes means none.
   */
  public static Object invokeMethod(ClassLoader classLoader, String className, String methodName, Object receiver,
                                    Class<?>[] parameterTypes, Object... args)
      throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
    // initialize false loads the class without running its static initializer; the invoke below
    // runs it if the method needs it.
    Class<?> cls = Class.forName(className, false, classLoader);
    return invoke(cls, receiver, methodName, parameterTypes, args);
  }

  private static Object invoke(Class<?> cls, Object receiver, String methodName, Class<?>[] parameterTypes, Object[] args)
      throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
    // A null type list becomes an empty one, so invokeMethod(x, "getClassLoader", null) finds the
    // no-arg method.
    Class<?>[] types = parameterTypes == null ? new Class<?>[0] : parameterTypes;
    Method method = getMethod(cls, methodName, types);
    if (method == null) {
      throw new NoSuchMethodException(cls.getName() + "." + methodName);
    }
    // A null args array is likewise passed as no arguments. An exception thrown by the invoked
    // method arrives wrapped in InvocationTargetException.
    return method.invoke(receiver, args == null ? new Object[0] : args);
  }
}
