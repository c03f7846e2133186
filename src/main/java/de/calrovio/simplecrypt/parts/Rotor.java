/*
 * Substitution rotor linked into a chain with sentinel ends on both sides. encodeChar substitutes
 * a character and hands it to the left neighbour until the left end returns it; decodeChar does
 * the inverse lookup and hands it rightward until the right end returns it. Each rotor offsets its
 * lookup by its 1-based position, and after each character the rightmost rotor steps, turning its
 * left neighbour whenever its position sits on a notch.
 */
package de.calrovio.simplecrypt.parts;

import de.calrovio.simplecrypt.logic.Alphabet;
import de.calrovio.simplecrypt.logic.Notches;

public abstract class Rotor {

    // Adjacent Rotors
    private Rotor fLeftRotor = null;
    private Rotor fRightRotor = null;

    // Rotor Alphabet
    private Alphabet alphabet = null;

    // Position
    private int fPosition = 1;
    private int fStartPos = 1;

    // Notches
    private Notches fNotches = null;

    public Rotor() {
        super();
        // Runs before subclass field initializers; the null arguments then install new end
        // sentinels, whose no-op overrides of these setters stop the recursion.
        setupAlphabet();
        setRightRotor(null);
        setLeftRotor(null);
    }

    protected boolean isLeft() {
        return false;
    }

    protected boolean isRight() {
        return false;
    }

    /**
     * Also resets the notch set to the one default notch at the alphabet length, so addNotch calls
     * must come afterwards.
     */
    protected void setAlphabet(Alphabet alphabet) {
        this.alphabet = alphabet;
        fNotches = new Notches();
        fNotches.addNotch(this.alphabet.getAlphaLength());
    }

    public void addNotch(int at) {
        fNotches.addNotch(at);
    }

    protected abstract void setupAlphabet();

    protected int getPosition() {
        return fPosition;
    }

    protected void incPosition() {
        if (fPosition == alphabet.getAlphaLength()) {
            fPosition = 1;
        } else {
            ++fPosition;
        }
    }

    protected char readEncChar(char input) {
        int leftPosition = alphabet.posOfLetter(input);

        // Logic to step on by current Rotor Position Setting
        int translatePosition = ((leftPosition + fPosition) - 1) % alphabet.getAlphaLength();
        if (translatePosition == 0) {
            translatePosition = alphabet.getAlphaLength();
        }

        return alphabet.getEncCharAtPos(translatePosition);
    }

    protected char readDecChar(char input) {
        int rigthPosition = alphabet.posOfEncLetter(input);

        // Logic to step on by current Rotor Position Setting
        int translatePosition = ((rigthPosition - fPosition) + 1) % alphabet.getAlphaLength();
        if (translatePosition < 1) {
            translatePosition = (translatePosition + alphabet.getAlphaLength());
        }

        return alphabet.getCharAtPos(translatePosition);
    }

    protected void trigger() {
        // Check for trigger of the next rotor to the left
        if (fNotches.isNotch(fPosition)) {
            triggerNext();
        }
        incPosition();
    }

    protected void triggerNext() {
        // The left end's trigger does nothing, so a carry stops at the chain's end.
        fLeftRotor.trigger();
    }

    public void setLeftRotor(Rotor mLeftRotor) {
        this.fLeftRotor = mLeftRotor == null ? new RotorLeftEnd() : mLeftRotor;
    }

    public void setRightRotor(Rotor mRightRotor) {
        this.fRightRotor = mRightRotor == null ? new RotorRigthEnd(this) : mRightRotor;
    }

    public char decodeChar(char input) {
        // Only the right end's decodeChar steps the rightmost rotor, so stepping happens after
        // every rotor has decoded, as in encoding.
        return fRightRotor.decodeChar(readDecChar(input));
    }

    public char encodeChar(char input) {
        char result;

        // Rotors to the left encode this character before the rightmost rotor steps, so the whole
        // chain uses the old positions.
        result = fLeftRotor.encodeChar(readEncChar(input));

        // Check if we are Rigth Rotor -> trigger the local rotor
        if (fRightRotor.isRight()) {
            trigger();
        }

        return result;
    }

    /**
     * Sets both the current position and the restore point used by reSetPosition; no range check
     * is done.
     */
    public void setPosition(int position) {
        fPosition = position;
        fStartPos = position;
    }

    public void reSetPosition() {
        fPosition = fStartPos;
    }

    public Alphabet getAlphabet() {
        return alphabet;
    }

}
