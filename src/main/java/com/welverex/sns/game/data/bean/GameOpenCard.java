/*
 * Serializable result of revealing cards: a three-level nested list of card strings, a list of
 * Cows and an int biggest_cards. The enums map suits and hand kinds to numbers.
 */
package com.welverex.sns.game.data.bean;

import java.io.Serializable;
import java.util.List;

public class GameOpenCard implements Serializable {

    private int biggest_cards;

    private List<List<List<String>>> card;

    private List<Cows> cows;

    public int getBiggest_cards() {
        return biggest_cards;
    }

    public void setBiggest_cards(int biggest_cards) {
        this.biggest_cards = biggest_cards;
    }

    public List<List<List<String>>> getCard() {
        return card;
    }

    public void setCard(List<List<List<String>>> card) {
        this.card = card;
    }

    public List<Cows> getCows() {
        return cows;
    }

    public void setCows(List<Cows> cows) {
        this.cows = cows;
    }

    public enum Poker {
        /**
         * The suit numbers are multiples of 13, but the declaration order does not follow them
         * (heart is 26, diamond 39), so read them through getType rather than ordinal.
         */
        spade(0),club(13),diamond(39),heart(26);
        private final int type;
        Poker(int type) {
            this.type = type;
        }
        public int getType() {
            return type;
        }
    }

    public enum Cows {
        /**
         * These numbers are not the ordinals either: no_cow is declared last but is 0, and
         * little_cow is 14, so read them through getType.
         */
        bomb(13),little_cow(14),suit_cow(12),cow_1(1),cow_2(2),cow_3(3),cow_4(4),cow_5(5),cow_6(6),cow_7(7),cow_8(8),cow_9(9),cow_10(10),no_cow(0);
        private final int type;
        Cows(int type) {
            this.type = type;
        }
        public int getType() {
            return type;
        }
    }
}
