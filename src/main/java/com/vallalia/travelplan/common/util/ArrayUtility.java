/*
 * Static null-tolerant checks for arrays, lists and collections, where null always counts as empty
 * or too short, plus a fixed-size List view over an array. Several methods only delegate to
 * another under a second name. Changing isTooShort, isShorterThan(List) or isInvalidIndex
 * therefore changes their aliases too. The nested list reads and writes the wrapped array
 * directly, and turns array errors into the exceptions a List is expected to throw.
 */
package com.vallalia.travelplan.common.util;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractList;
import java.util.RandomAccess;

import java.util.Collection;
import java.util.List;

/**
 * 数组帮助类
 */
public final class ArrayUtility {


    /**
     * 判断数组是否为空
     */
    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(byte[] array) {
        return array == null || array.length == 0;
    }

    /**
     * A null or empty array counts as too short for every length, even 0, because the isEmpty
     * check comes first. Otherwise it is too short only when it holds fewer than length elements,
     * so a 3-element array with length 3 passes.
     */
    public static boolean isTooShort(Object[] array, int length) {
        return isEmpty(array) || array.length < length;
    }

    /**
     * True for null or fewer than length elements, like isTooShort; the other names say the same.
     */
    public static boolean isShorterThan(Object[] array, int length) {
        return isTooShort(array, length);
    }

    public static boolean isArrayTooShort(Object[] array, int length) {
        return isTooShort(array, length);
    }

    /**
     * Unlike the array version, an empty list with length 0 is not too short, because 0 < 0 is
     * false. Only null always counts as too short.
     */
    public static boolean isShorterThan(List<?> c, int length) {
        return c == null || c.size() < length;
    }

    public static boolean isListTooShort(List<?> c, int length) {
        return isShorterThan(c, length);
    }

    /**
     * True when index does not point into the list: a null list, a negative index or one past
     * the end.
     */
    public static boolean isInvalidIndex(List<?> c, int index) {
        return c == null || index < 0 || index >= c.size();
    }

    public static boolean isIndexOutOfRange(List<?> c, int index) {
        return isInvalidIndex(c, index);
    }

    public static boolean isOutOfRange(List<?> c, int index) {
        return isInvalidIndex(c, index);
    }

    /**
     * True for a null or empty array of texts.
     */
    public static boolean isBlank(String[] array) {
        return array == null || array.length == 0;
    }

    /**
     * 判断数组是否为空
     */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
    /**
     * 判断List的大小是否在范围以内
     * @return 是否在范围以内（包括size值）
     */
    public static boolean isSizeAtMost(List<?> c,int size) {
        // The cast selects the Collection overload of isEmpty. A null or empty list counts as
        // within any size, and otherwise size 3 with limit 3 passes.
        return isEmpty((Collection<?>) c) || c.size()<=size;
    }

    /**
     * 判断List是否为空
     * @return 是否为空（包括null）
     */
    public static boolean isEmpty(List<?> c) {
        return c == null || c.isEmpty() || c.size()==0;
    }

    public static void clear(List<?> c) {
        if (c != null)
            c.clear();
    }
    
    /**
	 * 判断 Collection 是否为空
	 */
	public static boolean isEmpty(Collection<?> c) {
		if (c == null || c.size() == 0) {
			return true;
		} else {
			return false;
		}
	}
    
    /**
	 * 判断 array 是否为空
	 */
	public static <T> boolean isNullOrEmpty(T[] array) {
		if (array == null || array.length == 0) {
			return true;
		} else {
			return false;
		}
	}

    /**
     * Fixed-size List over the array it is given; the constructor keeps that array itself rather
     * than a copy. Reads see later changes to it, and set writes into it. add and remove come from
     * AbstractList, which rejects them. A null array acts as an empty list.
     */
    static class ReadOnlyArrayList<E> extends AbstractList<E> implements Serializable, List<E>, RandomAccess {
        private static final long serialVersionUID = 1L;
        private final E[] array;

        ReadOnlyArrayList(E[] array) {
            super();
            this.array = array;
        }

        /**
         * Searches with equals for a non-null argument and with == for null, so a null element is
         * found only by contains(null). A null array contains nothing.
         */
        @Override
        public boolean contains(Object object) {
            boolean found = false;
            if(this.array != null) {
                Object[] elements;
                if(object != null) {
                    elements = this.array;
                    int i;
                    for(i = 0; i < elements.length; ++i) {
                        if(object.equals(elements[i])) {
                            return true;
                        }
                    }
                }
                else {
                    elements = this.array;
                    int i;
                    for(i = 0; i < elements.length; ++i) {
                        if(elements[i] == null) {
                            return true;
                        }
                    }
                }
            }

            return found;
        }

        /**
         * Both a null array and an index outside 0..length-1 surface as IndexOutOfBoundsException.
         */
        @Override
        public E get(int index) {
            try {
                return this.array[index];
            }
            catch(NullPointerException e) {
                throw new IndexOutOfBoundsException();
            }
            catch(ArrayIndexOutOfBoundsException e) {
                throw new IndexOutOfBoundsException();
            }
        }

        /**
         * Returns the first matching position using the same null rule as contains, or -1 when
         * nothing matches or the array is null.
         */
        @Override
        public int indexOf(Object object) {
            int notFound = -1;
            if(this.array == null) {
                return notFound;
            }
            int i;
            if(object != null) {
                for(i = 0; i < this.array.length; ++i) {
                    if(object.equals(this.array[i])) {
                        return i;
                    }
                }

                return notFound;
            }

            for(i = 0; i < this.array.length; ++i) {
                if(this.array[i] == null) {
                    return i;
                }
            }

            return notFound;
        }

        /**
         * Scans from the end, so for elements a, b, a it returns 2 for a where indexOf returns 0.
         */
        @Override
        public int lastIndexOf(Object object) {
            int i;
            int notFound = -1;
            if(this.array == null) {
                return notFound;
            }
            if(object != null) {
                for(i = this.array.length - 1; i >= 0; --i) {
                    if(object.equals(this.array[i])) {
                        return i;
                    }
                }

                return notFound;
            }

            for(i = this.array.length - 1; i >= 0; --i) {
                if(this.array[i] == null) {
                    return i;
                }
            }

            return notFound;
        }

        /**
         * Writes through to the wrapped array and returns the old element. An ArrayStoreException,
         * raised when the array's runtime element type rejects the value, is reported as
         * ClassCastException.
         */
        @Override
        public E set(int index, E object) {
            if(this.array == null) {
                throw new IndexOutOfBoundsException();
            }
            try {
                E old = this.array[index];
                this.array[index] = object;
                return old;
            }
            catch(ArrayIndexOutOfBoundsException e) {
                throw new IndexOutOfBoundsException();
            }
            catch(ArrayStoreException e) {
                throw new ClassCastException();
            }
        }

        @Override
        public int size() {
            int size;
            if(this.array == null) {
                size = 0;
            }
            else {
                size = this.array.length;
            }

            return size;
        }

        /**
         * Returns a clone, so changing the result does not touch the wrapped array.
         */
        @Override
        public Object[] toArray() {
            Object[] copy;
            if(this.array == null) {
                copy = new Object[0];
            }
            else {
                copy = ((Object[])this.array.clone());
            }

            return copy;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T[] toArray(T[] array) {
            Object[] target;
            if(this.array == null) {
                // With a null wrapped array the argument comes back unchanged, without the null
                // end marker set below.
                return array;
            }
            int size = this.size();
            // A too-small argument is replaced by a new array of its element type with exactly
            // size slots. For example, size 3 and a 1-slot String[] give a new 3-slot String[].
            if(size > array.length) {
                target = ((Object[])Array.newInstance(array.getClass().getComponentType(), size));
            }
            else {
                target = array;
            }

            System.arraycopy(this.array, 0, target, 0, size);
            // When the argument has spare room, the slot just after the copied elements is nulled
            // to mark the end. Size 3 into length 5 fills 0..2, nulls 3 and leaves 4 untouched.
            if(size < target.length) {
                target[size] = null;
            }

            return ((T[])target);
        }
    }
}
