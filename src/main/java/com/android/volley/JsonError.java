/*
 * A VolleyError subclass that only wraps a given cause.
 */
package com.android.volley;

public class JsonError extends VolleyError
{
	public JsonError(Throwable cause)
	{
		super(cause);
	}
	
	
}
