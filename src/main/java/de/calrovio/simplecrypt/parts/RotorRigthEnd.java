/*
 * Right sentinel of a rotor chain: decoding returns the character unchanged after stepping the
 * rotor that created it, the chain's rightmost.
 */
package de.calrovio.simplecrypt.parts;

public final class RotorRigthEnd extends Rotor {

    private final Rotor parent;

    public RotorRigthEnd(Rotor parent) {
        this.parent = parent;
    }

    @Override
    protected void setupAlphabet() {
    }

    @Override
    public char decodeChar(char input) {
        parent.trigger();
        return input;
    }

    /**
     * No-op so the inherited constructor's setter calls cannot create further sentinels.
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
        return false;
    }

    @Override
    protected boolean isRight() {
        return true;
    }

}
