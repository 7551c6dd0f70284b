/*
 * Function1 callback that configures a FilterDrawer's program for a blend pass and returns null.
 * It binds four textures, the step's own pooled texture followed by the three held in
 * LevelTextures. It also sets the "blend" vec3 and the "intensity" float uniform from values fixed
 * at construction.
 */
package app.gl.filters;

import app.func.Function1;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;
import app.levels.LevelTextures;

import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.FilterProgram;

public final class BlendStep implements Function1 {

    public final LevelTextures levelTextures;

    public final GLTexture texture;

    /**
     * blendX, blendY and blendZ are packed, in that order, into the "blend" vec3 uniform.
     */
    public final float blendX;

    public final float blendY;

    public final float blendZ;

    public final float intensity;

    public BlendStep(LevelTextures levelTextures, PooledTexture pooledTexture, float blendX, float blendY, float blendZ, float intensity) {
        this.levelTextures = levelTextures;
        this.texture = pooledTexture;
        this.blendX = blendX;
        this.blendY = blendY;
        this.blendZ = blendZ;
        this.intensity = intensity;
    }

    @Override // app.func.Function1
    public final Object invoke(Object obj) {
        FilterDrawer filterDrawer = (FilterDrawer) obj;
        LevelTextures levelTextures = this.levelTextures;
        // setTextures receives the textures in this order: the step's own texture, then the first,
        // second and third level textures. Reordering changes which texture each slot gets.
        GLTexture[] textures = new GLTexture[4];
        GLTexture firstTexture = (GLTexture) levelTextures.first;
        GLTexture secondTexture = (GLTexture) levelTextures.second;
        GLTexture thirdTexture = (GLTexture) levelTextures.third;
        textures[0] = this.texture;
        textures[1] = firstTexture;
        textures[2] = secondTexture;
        textures[3] = thirdTexture;
        FilterProgram filterProgram = filterDrawer.program;
        filterProgram.setTextures(textures);
        filterProgram.setVec3(this.blendX, this.blendY, this.blendZ, "blend");
        filterProgram.setFloat("intensity", this.intensity);
        return null;
    }
}
