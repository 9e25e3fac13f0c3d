package queue;

import java.util.ArrayDeque;

/**
 * The requests waiting behind a UriRequest, first in first out.
 */
public final class RequestQueue extends ArrayDeque<Object> {
}
