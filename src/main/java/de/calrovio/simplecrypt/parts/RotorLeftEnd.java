/*
 * Left sentinel of a rotor chain: encoding returns the character unchanged, carries stop here, and
 * it has no alphabet or notches.
 */
package de.calrovio.simplecrypt.parts;

public final class RotorLeftEnd extends Rotor {

    public RotorLeftEnd() {
        super();
    }

    @Override
    protected void setupAlphabet() {
        // NOOP
    }

    @Override
    public char encodeChar(char input) {
        return input;
    }

    @Override
    protected void trigger() {
        // NOOP
    }

    /**
     * Must stay a no-op: Rotor's constructor calls both setters with null, which would otherwise
     * build another end sentinel without end.
     */
    @Override
    public void setLeftRotor(Rotor mLeftRotor) {
        // NOOP
    }

    @Override
    public void setRightRotor(Rotor mRightRotor) {
        // NOOP
    }

    @Override
    protected boolean isLeft() {
        return true;
    }

    @Override
    protected boolean isRight() {
        return false;
    }

}
