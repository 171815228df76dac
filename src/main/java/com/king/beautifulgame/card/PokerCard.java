/*
 * One card of the game room, from its value suit * 13 + rank: suits spade, club, heart, diamond
 * (0-3), ranks ace to king (0-12). Hearts and diamonds are red.
 */
package com.king.beautifulgame.card;

public final class PokerCard {

    public static final int BLACK = 0;
    public static final int RED = 4;

    private final int suit;
    private final int rank;

    private PokerCard(int suit, int rank) {
        this.suit = suit;
        this.rank = rank;
    }

    public static PokerCard fromValue(int value) {
        return new PokerCard(value / 13 % 4, value % 13);
    }

    public int getSuit() {
        return suit;
    }

    public int getRank() {
        return rank;
    }

    public int getColor() {
        return suit >= 2 ? RED : BLACK;
    }

}
