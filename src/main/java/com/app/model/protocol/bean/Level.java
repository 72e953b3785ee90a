package com.app.model.protocol.bean;

/** A family level (LevelInfo) with the progress to the next: molecule of fraction points, up to max_level. */
public class Level extends LevelInfo {

    public int max_level;

    public int getMax_level() {
        return max_level;
    }

    public void setMax_level(int max_level) {
        this.max_level = max_level;
    }

    public int molecule;

    public int getMolecule() {
        return molecule;
    }

    public void setMolecule(int molecule) {
        this.molecule = molecule;
    }

    public int fraction;

    public int getFraction() {
        return fraction;
    }

    public void setFraction(int fraction) {
        this.fraction = fraction;
    }
}
