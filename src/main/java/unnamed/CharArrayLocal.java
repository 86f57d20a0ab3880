/*
 * Gives each thread its own 1024-char buffer, created the first time that thread calls get.
 */
package unnamed;

final class CharArrayLocal extends ThreadLocal {
	@Override
	protected final Object initialValue() {
		return new char[1024];
	}
}
