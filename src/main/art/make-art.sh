#!/bin/sh
# Draws the placeholder art and packs the game's images with the project's own packer.
# Run from the project root after a build: sh src/main/art/make-art.sh [classes folder]
# (default target/classes; the packer is com.solbelor.imageConvert.Main).
set -e
classes=${1:-target/classes}
java -Djava.awt.headless=true src/main/art/MakeArt.java src/main/art/pack src/main/res/drawable
tmp=$(mktemp -d)
java -Djava.awt.headless=true -cp "$classes" com.solbelor.imageConvert.Main src/main/art/pack \
    src/main/assets/images.idx src/main/assets/images.dat "$tmp/" > /dev/null
rm -r "$tmp"   # the packer also writes an ImageR.java of name constants; the game does not use it
ls -l src/main/assets/images.idx src/main/assets/images.dat
