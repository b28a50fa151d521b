package at.cdes.impl.util;

import java.util.Iterator;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.BiFunction;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public class StreamUtil {

	/**
	 * Pairs the elements of both streams by position and maps each pair; the result ends with the
	 * shorter stream.
	 */
	public static <A, B, C> Stream<C> zip(Stream<? extends A> a, Stream<? extends B> b, BiFunction<? super A, ? super B, ? extends C> zipper) {
		final Iterator<? extends A> itA = a.iterator();
		final Iterator<? extends B> itB = b.iterator();
		Iterator<C> it = new Iterator<C>() {
			@Override
			public boolean hasNext() {
				return itA.hasNext() && itB.hasNext();
			}

			@Override
			public C next() {
				return zipper.apply(itA.next(), itB.next());
			}
		};
		return StreamSupport.stream(Spliterators.spliteratorUnknownSize(it, Spliterator.ORDERED), false);
	}
}
