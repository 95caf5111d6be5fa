/*
 * Static wrappers that build a new Gson per call, turning any object into JSON text and JSON text
 * back into an instance of a given class.
 */
package torrenix.lanrinix.struktur.methoden;

import com.google.gson.Gson;

public class GsonHelper {
	public static String toGsonString(Object object) {
		Gson objgson = new Gson();
		return objgson.toJson(object);
	}
	
	public static Object fromGsonString(String string, Class<?> klasse) {
		Object o;
		if(string == "null")
			o = null;
		else {
			Gson objgson = new Gson();
			o = objgson.fromJson(string, klasse);
		}
		return o;
	}

}
