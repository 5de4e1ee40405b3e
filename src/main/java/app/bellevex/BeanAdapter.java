/*
 * Converts any object to and from a JSON object by reflection over its fields, walking from the
 * runtime class up each superclass until Object. serialize puts every non-null field value, first
 * passed through JsonConverter.adapt, into a TreeMap keyed by field name, so keys come out sorted.
 * deserialize accepts only an org.json.alipay.b source. It creates the target through its
 * no-argument constructor and sets each non-static field whose name is a key, converting the value
 * with JsonDeserializer.deserialize and the field's generic type. supports accepts every class,
 * which is why JsonConverter keeps this adapter last.
 */
package app.bellevex;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public final class BeanAdapter implements Deserializer, Serializer {

	@Override
	public final boolean supports(Class<?> cls) {
		return true;
	}

	@Override
	public final Object serialize(Object src) {
		Map<String, Object> bean = new TreeMap<String, Object>();
		// Subclass fields are read before superclass fields. When both declare a field with the
		// same name, the later put replaces the earlier one, so the superclass value wins if it is
		// non-null.
		Class<?> currentCls = src.getClass();

		while (true) {
			Field[] fields = currentCls.getDeclaredFields();

			// Object itself is never scanned, because the loop stops as soon as the chain reaches
			// it.
			if (currentCls.equals(Object.class)) {
				break;
			}

			if (fields == null || fields.length <= 0) {
				currentCls = currentCls.getSuperclass();
				continue;
			}

			for (Field f : fields) {
				Object value = null;

				// Skip the reference to the enclosing instance of inner classes
				if (f == null || "this$0".equals(f.getName())) {
					continue;
				}

				boolean accessible = f.isAccessible();
				f.setAccessible(true);
				Object original = null;

				try {
					original = f.get(src);
				} catch (Exception ex) {
					throw sneakyThrow(ex);
				}

				// A null field value produces no entry, so its key is missing from the resulting
				// map rather than mapped to null.
				if (original != null) {
					f.setAccessible(accessible);
					value = JsonConverter.adapt(original);
				}

				if (value != null) {
					bean.put(f.getName(), value);
				}
			}

			currentCls = currentCls.getSuperclass();
		}

		return bean;
	}

	@Override
	public final Object deserialize(Object src, Type type) {
		if (!src.getClass().equals(org.json.alipay.b.class)) {
			return null;
		}

		org.json.alipay.b object = (org.json.alipay.b) src;
		// The type must be a plain Class. A parameterized or other Type makes this cast throw
		// ClassCastException.
		Class<?> currentCls = (Class<?>) type;
		Object result;

		try {
			// The target needs a no-argument constructor that can be reached. A failure is
			// rethrown unchanged through sneakyThrow.
			result = currentCls.newInstance();
		} catch (Exception e) {
			throw sneakyThrow(e);
		}

		while (true) {
			if (currentCls.equals(Object.class)) {
				break;
			}

			Field[] fields = currentCls.getDeclaredFields();

			if (fields == null || fields.length <= 0) {
				currentCls = currentCls.getSuperclass();
				continue;
			}

			for (Field f : fields) {
				String key = f.getName();
				Type fieldType = f.getGenericType();

				// Fields missing from the JSON keep whatever value the constructor gave them. Static
				// fields belong to the class, not to this bean.
				if (!object.b(key) || Modifier.isStatic(f.getModifiers())) {
					continue;
				}

				f.setAccessible(true);
				// The field's generic type, not its raw class, is passed on, so type arguments
				// such as those of a List<String> field reach the nested deserializer.
				Object fetcedObj = JsonDeserializer.deserialize(object.a(key), fieldType);

				try {
					f.set(result, fetcedObj);
				} catch (Exception e) {
					throw sneakyThrow(e);
				}
			}

			currentCls = currentCls.getSuperclass();
		}

		return result;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
