/*
 * One mutable slot of type T. It stays null until setData is called, and later calls replace the
 * value.
 */
package ie.velvinor.torvivan;

/**
 * Holds what a DAO read from a feed source, e.g. the response stream.
 */
public class TorviVanData<T> {

	private T data;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
