/*
 * A character trie of travel keywords. fillSegment inserts a word with one character per level. It
 * keeps each node's children sorted by character so that both binarySearch helpers can find a
 * child by bisection, and it marks the word's last node with WORD_END_NODE plus a category byte.
 * match follows a character range down from this node and records in a SegmentMatch whether the
 * range ends on a whole word, on a prefix of longer words, or leaves the trie. suggest descends to
 * a prefix node and collects the words below it of one exact category. The state byte keeps the
 * category in its low bits (0x00 to 0x14), under the 0x20 and 0x40 flags.
 */
package com.vallalia.travelplan.analyzer;

import android.text.TextUtils;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 词典树节点
 */
public final class WordSegment implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * NoWord 不是词
     */
    public static final byte NO_WORD = 0x00;
    /**
     * 国家词
     */
    public static final byte COUNTRY_WORD = 0x01;
    /**
     * 家乡城市
     */
    public static final byte HOME_CITY_WORD = 0x02;
    /**
     * 城际
     */
    public static final byte INTER_CITY_WORD = 0x03;
    /**
     * 航班词
     */
    public static final byte FLIGHT_WORD = 0x04;
    /**
     * 火车词
     */
    public static final byte TRAIN_WORD = 0x05;
    /**
     * 酒店词
     */
    public static final byte HOTEL_WORD = 0x06;
    /**
     * 酒店品牌词
     */
    public static final byte HOTEL_BRAND_WORD = 0x07;
    /**
     * 航班订阅词
     */
    public static final byte FLIGHT_SUBSCRIBE = 0x09;
    /**
     * 旅行词
     */
    public static final byte TRAVEL_WORD = 0x0A;
    /**
     * 景点词
     */
    public static final byte SIGHT_WORD = 0x0B;
    /**
     * 美食
     */
    public static final byte FOOD_WORD = 0x0C;
    /**
     * 购物
     */
    public static final byte SHOPPING_WORD = 0x0D;
    /**
     * 度假词
     */
    public static final byte DUJIA_WORD = 0x0E;
    /**
     * 签证词
     */
    public static final byte VISA_WORD = 0x0F;
    /**
     * 船公司词
     */
    public static final byte SHIP_WORD = 0x10;
    /**
     * 汽车站
     */
    public static final byte BUS_WORD = 0x11;
    /**
     * 租车
     */
    public static final byte CAR_WORD = 0x12;
    /**
     * 本地词
     */
    public static final byte LOCAL_WORD = 0x13;
    /**
     * 交通词
     */
    public static final byte TRAFFIC_WORD = 0x14;
    /**
     * WORD结束节点，表示到这个节点为止构成一个完整的词
     */
    public static final byte WORD_END_NODE = (byte) 0x20;
    /**
     * 一个普通的节点,表示他不是尾部,用于过滤异常
     */
    public static final byte WORD_NODE = (byte) 0x40;

    /**
     * 本节点代表的字符
     */
    private char character;

    /**
     * 节点状态与词性
     */
    private byte state;

    /**
     * 一个字符可以对应多个分枝
     */
    private WordSegment[] children;

    /**
     * Root node. Its '\0' character is never compared, because lookups only compare children. The
     * state 0x40 marks it as an ordinary, non-end node.
     */
    public WordSegment() {
        character = '\0';
        state = NO_WORD;
        state |= WORD_NODE;
    }

    WordSegment(char character) {
        this.character = character;
        state = NO_WORD;
        state |= WORD_NODE;
    }

    public final char getCharacter() {
        return character;
    }

    /**
     * 匹配整个字符数组
     */
    public final SegmentMatch match(final char[] characters) {
        return match(characters, 0, characters.length, null);
    }

    /**
     * 从off开始匹配len个字符
     */
    public final SegmentMatch match(final char[] characters, int off, int len) {
        return match(characters, off, len, null);
    }

    /**
     * 从off开始匹配len个字符，结果写入matcher，matcher为空时新建
     */
    public final SegmentMatch match(final char[] characters, int off, int len, SegmentMatch matcher) {
        // temp is the node reached so far. Each pass looks up characters[off] among its children,
        // so after k hits temp sits k levels below this node.
        WordSegment temp = this;

        char c;
        for (;;) {
            // 填充模式匹配
            if (matcher == null) {
                // begin is set only when the method creates the matcher. A caller-supplied matcher
                // keeps its begin, and every pass clears its previous match flags. end tracks the
                // offset being examined, so on a miss it points at the first character that left
                // the trie.
                matcher = new SegmentMatch();
                matcher.setBegin(off);
            } else {
                matcher.clearMatch();
            }

            matcher.setEnd(off);

            c = characters[off];
            temp = temp.binarySearch(temp.children, c);
            if (temp == null) {
                break; // 这个位置没有匹配，终于退出
            }

            // Example with 公丝 and 公丝4 filled: matching 公丝 with len 2 advances on 公. On 丝, len is
            // 1, and the 丝 node is an end node with child '4', so the matcher gets both setMatch
            // and setPrefix.
            if (len > 1) {
                // 这个位置可能还有匹配
                off++;
                len--;
                continue;
            } else if (len == 1) {
                // 到达了尽头，有可能刚好是到达其中一个匹配，也有可能是最后一个字符和上一个字符组合后成为一个匹配。
                if ((temp.state & WORD_END_NODE) == WORD_END_NODE) {
                    matcher.setMatch(); // 找到了匹配，不再等待下一个匹配
                }

                // 将后续节点填充
                if (temp.children != null) {
                    matcher.setPrefix();
                }

                matcher.setMatchedSegment(temp);
                break;
            } else {
                // 上一次len刚好为1,这种情况不该出现。
                break; // 这个位置没有匹配，终于退出
            }
        }

        return matcher;
    }

    /**
     * 填充节点分支
     * 
     * @param word 要填充的词
     * @param category 词性
     */
    public final void fillSegment(final String word, byte category) {
        // Empty words are rejected because the recursive fill reads characters[0] unconditionally.
        if (TextUtils.isEmpty(word)) {
            throw new IllegalArgumentException("参数为空异常，不能填充空对象");
        }

        char[] characters = word.toCharArray();
        fillSegment(characters, 0, characters.length, category);
    }

    /**
     * 填充节点分支
     */
    private synchronized void fillSegment(final char[] characters, final int off, final int len, byte category) {
        WordSegment temp = null;

        // A character that is neither a letter nor a digit, and that CharacterUtil does not report
        // as defined, is recorded once in CharacterUtil.undefinedChars. It is still inserted like
        // any other character.
        final char c = characters[off];

        // 不过滤符号
        if (!CharacterUtil.isDefined(c) && !Character.isLetter(c) && !Character.isDigit(c)
                && !CharacterUtil.undefinedChars.contains(c)) {
            // 预保存未定义字符
            CharacterUtil.undefinedChars.add(c);
        }

        // Children are created only when a word continues through this node. A node where no word
        // continues keeps null children, which match uses to decide setPrefix.
        if (children == null) {
            children = new WordSegment[0];
        }

        temp = lookforSegment(c);

        // Each node is synchronized during its own level of the recursion, so concurrent fills
        // that add to one node's children array run one at a time.
        if (len > 1) {
            temp.fillSegment(characters, off + 1, len - 1, category);
        } else if (len == 1) {
            // This is an assignment, not an OR, so it drops the 0x40 flag and the last node holds
            // exactly 0x20 | category. Filling the same word again replaces the category. Filling
            // a longer word later only passes through this node.
            temp.state = WORD_END_NODE;
            temp.state |= category;
        }
    }

    /**
     * 查找某一个分枝，不存在时按顺序插入
     * 
     * @param character 对应的字符
     * @return 对应的分枝
     */
    private WordSegment lookforSegment(final char character) {
        WordSegment temp;
        int index = binarySearch(character);
        if (index < 0) {
            temp = new WordSegment(character);

            // 扩充了一个字符，需要扩容
            WordSegment[] charList = new WordSegment[children.length + 1];
            // Example: with children [a, c], inserting b gives index -2, which is insertion point
            // 1. 'a' is copied to slot 0 and 'c' to slot 2, index becomes -1, and b lands in
            // charList[1], so the array stays sorted.
            System.arraycopy(children, 0, charList, 0, -(index + 1));
            System.arraycopy(children, -(index + 1), charList, -index, children.length - -(index + 1));
            index++;
            charList[-index] = temp;

            children = charList;
        } else {
            temp = children[index];
        }

        return temp;
    }

    /**
     * Returns the child's index, or -(insertionPoint + 1) when c is absent. An empty array yields
     * high = -1, which equals -(0 + 1), so it is encoded like a miss at position 0.
     */
    private int binarySearch(final char c) {
        int low = 0;
        int high = children.length - 1;

        if (high >= 0) {
            // binary search in sorted-list
            while (low <= high) {
                int mid = (low + high) >>> 1;
                char midVal = children[mid].getCharacter();
                if (midVal > c) {
                    high = mid - 1;
                } else if (midVal < c) {
                    low = mid + 1;
                } else {
                    if (midVal == c) {
                        return mid;
                    }
                    break;
                }
            }
            low = -(low + 1);
        } else {
            // 空数组，插入位置为0
            low = high;
        }

        return low;
    }

    /**
     * Lookup-only variant used by match and suggest. It returns null when segments is null, is
     * empty or lacks c.
     */
    private WordSegment binarySearch(final WordSegment[] segments, final char c) {
        if (segments == null) {
            return null;
        }

        int low = 0;
        int high = segments.length - 1;

        if (high < 0) {
            return null;
        }

        // binary search in sorted-list
        while (low <= high) {
            int mid = (low + high) >>> 1;
            char midVal = segments[mid].getCharacter();
            if (midVal > c) {
                high = mid - 1;
            } else if (midVal < c) {
                low = mid + 1;
            } else {
                if (midVal == c) {
                    return segments[mid];
                }
                break;
            }
        }

        return null;
    }

    /**
     * 返回词性
     * 
     * @return 节点状态
     */
    public final byte getState() {
        return state;
    }

    /**
     * Example with main's words: suggest("公丝", COUNTRY_WORD, 2) descends 公 then 丝, listWord yields
     * 公丝, 公丝4 and 公丝6, and the result is cut to a subList of the first two. An empty prefix or a
     * missing character gives an empty list.
     */
    public final List<String> suggest(final String first, final byte mask, final int size) {
        List<String> result;

        if (TextUtils.isEmpty(first)) {
            result = Collections.emptyList();
        } else {
            WordSegment start = this;

            final int length = first.length();
            for (int index = 0; index < length; index++) {
                if (start == null) {
                    break;
                }

                start = binarySearch(start.children, first.charAt(index));
            }

            if (start == null) {
                result = Collections.emptyList();
            } else {
                result = start.listWord(first, mask);

                if (size < result.size()) {
                    result = result.subList(0, size);
                }
            }
        }

        return result;
    }

    private List<String> listWord(final String p, final byte mask) {
        List<String> _ls = new ArrayList<String>();
        String str;
        // An end node's state is 0x20 | category, so XOR with 0x20 leaves the category, and the
        // word is kept only when it equals mask exactly. The node comes before its children, and
        // the children come in ascending character order.
        if ((state & WORD_END_NODE) == WORD_END_NODE && (state ^ WORD_END_NODE) == mask) {
            str = p;
            _ls.add(str);
        }
        if (children != null) {
            for (WordSegment w : children) {
                str = p + w.getCharacter();
                _ls.addAll(w.listWord(str, mask));
            }
        }
        return _ls;
    }

    @Override
    public final String toString() {
        StringBuilder s = new StringBuilder();
        // Renders character, state and child count, e.g. 丝-33-2 for main's 丝 node (0x20 | 0x01,
        // children '4' and '6').
        s.append(String.format("%c-%d-%d", getCharacter(), state, children == null ? 0 : children.length));
        return s.toString();
    }

    /**
     * Builds a sample trie and lexes 一日游 with WordLexer. It collects each distinct token text
     * whose type is not TYPE_OTHER.
     */
    public static void main(String[] args) throws IOException {
        WordSegment main = new WordSegment();
        main.fillSegment("飞机", COUNTRY_WORD);
        main.fillSegment("机票", COUNTRY_WORD);
        main.fillSegment("公丝", COUNTRY_WORD);
        main.fillSegment("公园2", COUNTRY_WORD);
        main.fillSegment("公丝4", COUNTRY_WORD);
        main.fillSegment("公园55", COUNTRY_WORD);
        main.fillSegment("公丝6", COUNTRY_WORD);
        main.fillSegment("公路", FLIGHT_WORD);
        main.fillSegment("一日游", LOCAL_WORD);
        main.fillSegment("1日游", LOCAL_WORD);

        String temp = "一日游";
        WordLexer lexer = new WordLexer(new StringReader(temp), main);

        WordToken token = null;
        List<WordToken> segments = new ArrayList<WordToken>();
        Set<String> _dFilter = new HashSet<String>();
        if (!TextUtils.isEmpty(temp)) {
            for (;;) {
                token = lexer.next();
                if (token == null) {
                    break;
                }

                if (!_dFilter.contains(token.getText()) && token.getType() != WordToken.TYPE_OTHER) {
                    _dFilter.add(token.getText());
                    segments.add(token);
                }
            }
        }
    }
}
