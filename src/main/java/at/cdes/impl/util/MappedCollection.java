package at.cdes.impl.util;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.function.Function;

/**
 * Read-only view of a collection with every element passed through a function, e.g. the ids of a
 * list of DTOs. The function runs on each access, nothing is copied.
 */
public class MappedCollection<S, T> extends AbstractCollection<T> {

	private final Collection<? extends S> source;
	private final Function<? super S, ? extends T> mapper;

	private MappedCollection(Collection<? extends S> source, Function<? super S, ? extends T> mapper) {
		this.source = source;
		this.mapper = mapper;
	}

	public static <S, T> MappedCollection<S, T> newInstance(Collection<? extends S> source, Function<? super S, ? extends T> mapper) {
		return new MappedCollection<S, T>(source, mapper);
	}

	@Override
	public Iterator<T> iterator() {
		final Iterator<? extends S> it = source.iterator();
		return new Iterator<T>() {
			@Override
			public boolean hasNext() {
				return it.hasNext();
			}

			@Override
			public T next() {
				return mapper.apply(it.next());
			}
		};
	}

	@Override
	public int size() {
		return source.size();
	}
}
