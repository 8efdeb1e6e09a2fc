/*
 * Holds a high score and the time taken, and sorts with higher scores first.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Model;

public class TestSeriesData implements Comparable{

    private int highScore;
    private int highScore0;

    private int timeTaken;

    public TestSeriesData() {
    }

    public TestSeriesData(int highScore, int timeTaken) {
        this.highScore = highScore;
        this.timeTaken = timeTaken;
    }

    /**
     * Returns the other score minus this score. For example, this 40 and other 70 give 30, so this
     * sorts after the other. Equal scores give 0 whatever timeTaken is. A non-TestSeriesData
     * argument throws ClassCastException.
     */
    @Override
    public int compareTo(Object obj) {
        int score = ((TestSeriesData) obj).getHighScore();
        return score - this.highScore;
    }

    @Override
    public String toString() {
        // Joins score and time with an underscore, so 85 and 120 give "85_120".
        return this.highScore+"_"+this.timeTaken;
    }

    public int getHighScore() {
        return highScore;
    }

    public int getHighScore0() {
        return highScore0;
    }

    public int getTimeTaken() {
        return timeTaken;
    }

    public void setHighScore(int highScore) {
        this.highScore = highScore;
    }

    public void setTimeTaken(int timeTaken) {
        this.timeTaken = timeTaken;
    }
}
