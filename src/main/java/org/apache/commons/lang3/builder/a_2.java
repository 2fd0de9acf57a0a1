/*
 * Builds a reflection-based string for one object. The constructor writes the style's opening text
 * into a 512-capacity buffer. toString then adds the fields of the runtime class and its
 * superclasses through a, and b closes the buffer and returns it. The e and d flags and the stop
 * class f must be set before toString to take effect.
 */
package org.apache.commons.lang3.builder;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class a_2 {
	/**
	 * This style is used whenever the constructor is given a null style; it starts as
	 * DEFAULT_STYLE.
	 */
	public static volatile ToStringStyle g;
	public final StringBuffer a;
	public final ToStringStyle c_4;
	public final Object b;
	// superclass walking stops at this class
	public Class<?> f;
	// include transient fields
	public boolean e;
	// include static fields
	public boolean d;

	static {
		a_2.g = ToStringStyle.DEFAULT_STYLE;
	}

	/**
	 * Rejects a null object with IllegalArgumentException.
	 */
	public a_2(final Object o, ToStringStyle default_STYLE) {
		if (!(o != null ? true : false)) {
			final Object[] array = new Object[0x0];
			throw new IllegalArgumentException(String.format("The Object passed in should not be null.", array));
		}
		if (default_STYLE == null) {
			default_STYLE = a_2.g;
		}
		this.a = new StringBuffer(512);
		this.c_4 = default_STYLE;
		this.b = o;
		default_STYLE.appendStart(this.a, o);
		this.f = null;
		this.e = false;
		this.d = false;
	}

	/**
	 * For an array class, the whole object goes to the style's array formatting and fields are not
	 * read.
	 */
	public final void a(final Class<?> clazz) {
		if (clazz.isArray()) {
			this.c_4.reflectionAppendArrayDetail(this.a, null, this.b);
			return;
		}
		final Field[] declaredFields = clazz.getDeclaredFields();
		// Without this, field.get on private fields would throw IllegalAccessException.
		AccessibleObject.setAccessible(declaredFields, true);
		final Field[] array = declaredFields;
		final int length = array.length;
		int i = 0x0;
		while (i<length) {
			final Field field = array[i];
			final String name = field.getName();
			// skip synthetic ('$') and excluded fields, and transient or static ones unless enabled
			final boolean included = field.getName().indexOf(36)!=-1 ? false
					: ((!Modifier.isTransient(field.getModifiers())) || (this.e) ? (!(Modifier.isStatic(field.getModifiers())) || (this.d) ? !field.isAnnotationPresent(b_2.class) : false) : false);
			// A field annotated with b_2 is always skipped, so a static field is kept only when d
			// is true and it has no b_2.
			if (included) {
				try {
					final Object value = field.get(this.b);
					// A field annotated with ToStringSummary is appended with fullDetail false.
					final boolean fullDetail = !field.isAnnotationPresent(ToStringSummary.class);
					this.c_4.append(this.a, name, value, Boolean.valueOf(fullDetail));
				} catch (IllegalAccessException ex) {
					// Because access was granted above, this exception is reported as an
					// InternalError instead of being declared.
					throw new InternalError("Unexpected IllegalAccessException: " + ex.getMessage());
				}
			}
			++i;
		}
	}

	public final String b() {
		if (this.b == null) {
			this.a.append(this.c_4.getNullText());
		} else {
			this.c_4.appendEnd(this.a, this.b);
		}
		return this.a.toString();
	}

	@Override
	public final String toString() {
		if (this.b == null) {
			return this.c_4.getNullText();
		}
		Class<?> clazz = this.b.getClass();
		this.a(clazz);
		// The stop class f is included but nothing above it is. If f is B in a chain C extends B
		// extends A, fields of C then B are appended. If f is null, the walk reaches Object.
		while (clazz.getSuperclass() != null && clazz != this.f) {
			clazz = clazz.getSuperclass();
			this.a(clazz);
		}
		return this.b();
	}
}
