// Stand-in for the card-reading library.
package fr.jalbenex.vitale.model;

public record Acknowledge(CodeErreur code, Object data) {
}
